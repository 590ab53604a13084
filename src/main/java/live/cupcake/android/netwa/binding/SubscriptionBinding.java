/*
 * Connects the subscription screen layout to a SubscriptionListener view model through four click
 * listeners and no observed data. mapBindings fills nine slots. The constructor passes them to the
 * base class, clears the tags on the root and the four buttons, and builds one ClickListener per
 * source id. Setting the view model only marks a bit and requests a rebind, while executeBindings
 * attaches the listeners when the full-invalidation bit is present. Each click reads mViewModel at
 * that moment and dispatches on its source id to one of four view model methods.
 */
package live.cupcake.android.netwa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.yanva.track.R;

import live.cupcake.android.netwa.generated.callback.ClickListener;
import live.cupcake.android.netwa.subscription.ui.SubscriptionListener;
import live.cupcake.android.structure.BR;

public class SubscriptionBinding extends SubscriptionBaseBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 8 are views found by id; slots 0 to 4 are the root and the four buttons,
        // whose tags the constructor resets.
        sViewsWithIds.put(R.id.toolbar_background, 5);
        sViewsWithIds.put(R.id.subscription_validity, 6);
        sViewsWithIds.put(R.id.profiles_amount, 7);
        sViewsWithIds.put(R.id.products, 8);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener callbackAction3;
    private final View.OnClickListener callbackAction4;
    private final View.OnClickListener callbackAction1;
    private final View.OnClickListener callbackAction2;
    // bit 0: view model changed, bit 1: everything invalidated
    private long mDirtyFlags = -1L;

    public SubscriptionBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        // Nine is the highest slot, 8, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SubscriptionBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The casts fix the view type expected in each slot; a layout that puts a different view
        // type in a slot fails here with a ClassCastException.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1]
                , (MaterialButton) bindings[4]
                , (ImageButton) bindings[2]
                , (RecyclerView) bindings[8]
                , (TextView) bindings[7]
                , (MaterialButton) bindings[3]
                , (TextView) bindings[6]
                , (View) bindings[5]
        );
        back.setTag(null);
        dev.setTag(null);
        info.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        restore.setTag(null);
        setRootTag(root);
        // Each ClickListener carries the source id that onCallbackClick switches on, and each
        // field's number matches its id.
        callbackAction3 = new ClickListener(this, 3);
        callbackAction4 = new ClickListener(this, 4);
        callbackAction1 = new ClickListener(this, 1);
        callbackAction2 = new ClickListener(this, 2);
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
            setViewModel((SubscriptionListener) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwriting with 0b10 leaves only the invalidation bit, the one bit that
            // executeBindings acts on.
            mDirtyFlags = 0b10L;
        }
        requestRebind();
    }

    public void setViewModel(final SubscriptionListener ViewModel) {
        mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0 triggers a rebind, but executeBindings binds nothing from it; the new view
            // model takes effect through the lookups made at click time.
            mDirtyFlags |= 0b1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onCallbackClick(final int sourceId, final View viewInstance) {
        // Ids outside 1 to 4 match no case and do nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull;
                // Copying mViewModel once keeps the null check and the call on the same reference;
                // a click with no view model is ignored.
                final SubscriptionListener ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onBackClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull;
                final SubscriptionListener ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onInfoClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull;
                final SubscriptionListener ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onRestoreClicked();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull;
                final SubscriptionListener ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDevClicked();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock and acting on the copy means a setViewModel call during
            // this pass leaves its bit set for the next pass.
            mDirtyFlags = 0L;
        }
        // For example, invalidateAll sets 0b10, 0b10 & 0b10 is nonzero, and the listeners are
        // attached; a later setViewModel alone gives 0b1 and skips this block.
        if ((dirtyFlags & 0b10L) != 0L) {
            {
                // Button to id pairing is back 1, dev 4, info 2, restore 3. Changing it
                // changes which view model action each button fires.
                this.back.setOnClickListener(callbackAction1);
                this.dev.setOnClickListener(callbackAction4);
                this.info.setOnClickListener(callbackAction2);
                this.restore.setOnClickListener(callbackAction3);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1 counts as pending until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
