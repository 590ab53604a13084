package live.cupcake.android.netwa.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Base for the subscription debug dialog's binding: the switches that fail the next Google
 * sign-in and the next restore.
 */
public abstract class SubscriptionDevBaseBinding extends ViewDataBinding {

    public final SwitchMaterial googleAuth;
    public final SwitchMaterial restore;

    protected SubscriptionDevBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final SwitchMaterial googleAuth, final SwitchMaterial restore) {
        super(bindingComponent, root, localFieldCount);
        this.googleAuth = googleAuth;
        this.restore = restore;
    }
}
