/*
 * Attaches to the debug dialog layout without a view model: the constructor finds the root and the
 * two switches, and invalidateAll only marks a dirty bit that executeBindings clears.
 * hasPendingBindings reports true from construction until that first pass.
 */
package live.cupcake.android.netwa.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.yanva.track.R;

/**
 * Binds the subscription debug dialog. Both switches are plain views with no bound expressions
 * and no variables.
 */
public class SubscriptionDevBinding extends SubscriptionDevBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The switches sit in slots 1 and 2 by id; slot 0 holds the root.
        sViewsWithIds.put(R.id.google_auth, 1);
        sViewsWithIds.put(R.id.restore, 2);
    }

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public SubscriptionDevBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        // Three slots: the root plus the two switches.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SubscriptionDevBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Zero observed fields, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0
                , (SwitchMaterial) bindings[1]
                , (SwitchMaterial) bindings[2]
        );
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        boolean variableSet = true;
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, since there is nothing else to track.
            mDirtyFlags = 0b1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // the layout has no bound expressions, only the dirty state is cleared
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Both the -1 set at construction and the 0b1 set by invalidateAll count as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
