/*
 * Gives a group row's binding subclass final references to its six views, each set once by the
 * constructor. It also has two protected variable slots, an ExpandableItem and a
 * TimeIntervalCollection, which the subclass assigns and reads. The constructor hands the
 * component, root and field count to ViewDataBinding before it stores any view.
 */
package live.cupcake.android.netwa.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.cachapa.expandablelayout.ExpandableLayout;

import live.cupcake.android.netwa.statistics.domain.model.TimeIntervalCollection;
import live.cupcake.android.netwa.statistics.ui.group.ExpandableItem;

/**
 * Base for a group row: its header (the item background, clicked to select the group) with the
 * short and long range texts, and the expandable list of the group's intervals.
 */
public abstract class AbstractExpandableBinding extends ViewDataBinding {

    public final ConstraintLayout container;
    public final FrameLayout itemBackground;
    /**
     * The intervals list is a separate field from this layout, so a subclass can reach the list
     * without going through the layout.
     */
    public final ExpandableLayout expandableLayout;
    public final RecyclerView intervals;
    /**
     * longInterval and shortInterval are both TextViews, so the compiler cannot catch the two
     * being swapped in the constructor.
     */
    public final TextView longInterval;
    public final TextView shortInterval;
    // variables
    protected ExpandableItem expandableItem;
    /**
     * Starts null, and only a subclass assigns it, so any read before the variable is set sees
     * null.
     */
    protected TimeIntervalCollection intervalData;

    protected AbstractExpandableBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final ConstraintLayout container, final FrameLayout itemBackground,
            final ExpandableLayout expandableLayout, final RecyclerView intervals, final TextView longInterval,
            final TextView shortInterval) {
        // Java requires the super call first; the views are stored only after ViewDataBinding has
        // been set up with the root.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.itemBackground = itemBackground;
        this.expandableLayout = expandableLayout;
        this.intervals = intervals;
        this.longInterval = longInterval;
        this.shortInterval = shortInterval;
    }
}
