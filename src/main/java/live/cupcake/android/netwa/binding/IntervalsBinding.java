package live.cupcake.android.netwa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yanva.track.R;

import live.cupcake.android.netwa.statistics.ui.table.intervals.adapter.GroupItem;
import live.cupcake.android.netwa.statistics.domain.model.TimeInterval;
import live.cupcake.android.structure.BR;
import live.cupcake.android.structure.recycler.BaseViewHolder;

/**
 * Holds the interval row views. No view is changed by binding, and executeBindings only clears the
 * dirty mask.
 */
public class IntervalsBinding extends AbstractIntervalsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Slots 1 to 3 are id-only views; only the root in slot 0 is found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.shortInterval, 2);
        sViewsWithIds.put(R.id.longInterval, 3);
    }
    // views
    private final ConstraintLayout mRoot;
    // dirty flag
    private long mDirtyFlags = -1L;

    public IntervalsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private IntervalsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 1 and 2 both return true, so callers see both variables as handled.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setGroupItem((GroupItem) variable);
        }
        else if (BaseViewHolder.ITEM == variableId) {
            setInterval((TimeInterval) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the item without marking a flag or requesting a rebind, and no view here reads it.
     */
    public void setGroupItem(GroupItem groupItem) {
        this.groupItem = groupItem;
    }

    /**
     * The argument is not stored.
     */
    public void setInterval(TimeInterval interval) {
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
