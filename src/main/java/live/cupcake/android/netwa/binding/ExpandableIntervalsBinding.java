package live.cupcake.android.netwa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yanva.track.R;

import net.cachapa.expandablelayout.ExpandableLayout;

import live.cupcake.android.netwa.generated.callback.ClickListener;
import live.cupcake.android.netwa.statistics.ui.group.ExpandableItem;
import live.cupcake.android.netwa.statistics.domain.model.TimeIntervalCollection;
import live.cupcake.android.structure.BR;
import live.cupcake.android.structure.recycler.BaseViewHolder;

/**
 * Binds an expandable interval group. The header frame forwards clicks to
 * ExpandableItem.onHeaderClick along with the current interval data.
 */
public class ExpandableIntervalsBinding extends AbstractExpandableBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Slots 2 to 6 are id-only views. Only the root (slot 0) and the header frame (slot 1) are
        // found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.shortInterval, 3);
        sViewsWithIds.put(R.id.longInterval, 4);
        sViewsWithIds.put(R.id.expandableContainer, 5);
        sViewsWithIds.put(R.id.intervals, 6);
    }
    // views
    private final FrameLayout mRoot;
    // listeners
    private final View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ExpandableIntervalsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ExpandableIntervalsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[2]
                , (FrameLayout) bindings[1]
                , (ExpandableLayout) bindings[5]
                , (RecyclerView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.itemBackground.setTag(null);
        mRoot = (FrameLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is the full rebind, 0x1 marks a new expandableItem and 0x2 new intervalData.
            // Only 0x4 leads to view work.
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
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setExpandableItem((ExpandableItem) variable);
        }
        else if (BaseViewHolder.ITEM == variableId) {
            setIntervalData((TimeIntervalCollection) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setExpandableItem(ExpandableItem expandableItem) {
        this.expandableItem = expandableItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * No view reads intervalData at bind time. It is read when the header is clicked, so an update
     * takes effect on the next click.
     */
    public void setIntervalData(TimeIntervalCollection intervalData) {
        this.intervalData = intervalData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BaseViewHolder.ITEM);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.itemBackground.setOnClickListener(mCallback1);
        }
    }

    
    /**
     * sourceId is not checked, because the header listener with id 1 is the only listener this
     * binding creates.
     */
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // intervalData
        TimeIntervalCollection intervalData = this.intervalData;
        // expandableItem
        ExpandableItem expandableItem = this.expandableItem;
        // expandableItem != null
        boolean expandableItemJavaLangObjectNull = false;

        // Both fields are read once, so the call sees a consistent pair. intervalData may be null
        // and is passed on as is; only a null expandableItem suppresses the call.
        expandableItemJavaLangObjectNull = (expandableItem) != (null);
        if (expandableItemJavaLangObjectNull) {


            expandableItem.onHeaderClick(intervalData);
        }
    }
}
