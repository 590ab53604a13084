/*
 * Wires the ringtone picker layout to a RingtonePicker view model that has no observed fields. The
 * constructor locates the root, the save button and the ringtone list, then invalidates all.
 * executeBindings attaches the single click listener only when the invalidation bit is set, while
 * setViewModel just marks its own bit and requests a rebind. Clicks look up mViewModel at click
 * time, so the button needs no re-wiring when the view model changes.
 */
package live.cupcake.android.netwa.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.yanva.track.R;

import live.cupcake.android.netwa.generated.callback.ClickListener;
import live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.RingtonePicker;
import live.cupcake.android.netwa.trackingProfiles.ui.recycler.ClippedBackgroundRecyclerView;
import live.cupcake.android.structure.BR;

/**
 * Binds the ringtone picker layout. Its single save button forwards clicks to the view model.
 */
public class RingtoneBinding extends ChangeRingtoneBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the ringtone list is found by id; the root and the save button are reached through
        // their tags, which the constructor clears.
        sViewsWithIds.put(R.id.ringtones, 2);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener callbackAction1;
    // bit 0: view model changed, bit 1: everything invalidated
    private long mDirtyFlags = -1L;

    public RingtoneBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        // Three slots: the root at 0, the save button at 1 and the ringtone list at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RingtoneBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (MaterialButton) bindings[1]
                , (ClippedBackgroundRecyclerView) bindings[2]
        );
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        saveButton.setTag(null);
        setRootTag(root);
        // Source id 1 is the only id, so onCallbackClick needs no switch.
        callbackAction1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((RingtonePicker) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0b10 instead of or-ing replaces any pending bits; the invalidation bit
            // alone covers everything this layout binds.
            mDirtyFlags = 0b10L;
        }
        requestRebind();
    }

    public void setViewModel(final RingtonePicker ViewModel) {
        mViewModel = ViewModel;
        synchronized (this) {
            // This bit causes a rebind, but executeBindings binds nothing from it; the new object
            // is read when the next click arrives.
            mDirtyFlags |= 0b1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onCallbackClick(final int sourceId, final View viewInstance) {
        // localize variables for thread safety
        boolean ViewModelJavaLangObjectNull;
        // A click with no view model set is ignored.
        final RingtonePicker ViewModel = mViewModel;

        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {
            ViewModel.onSaveClicked();
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // For example, after only a setViewModel call dirtyFlags is 0b1, this test fails, and the
        // existing listener stays in place.
        if ((dirtyFlags & 0b10L) != 0L) {
            {
                this.saveButton.setOnClickListener(callbackAction1);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
