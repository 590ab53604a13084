package live.cupcake.android.netwa.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import live.cupcake.android.netwa.statistics.ui.table.intervals.adapter.GroupItem;

/**
 * Base for an interval row of an expanded group: the row frame with its short and long texts.
 */
public abstract class AbstractIntervalsBinding extends ViewDataBinding {

    public final FrameLayout content;
    public final TextView longInterval;
    public final TextView shortInterval;
    // variables
    protected GroupItem groupItem;

    protected AbstractIntervalsBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final FrameLayout content, final TextView longInterval, final TextView shortInterval) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
        this.longInterval = longInterval;
        this.shortInterval = shortInterval;
    }
}
