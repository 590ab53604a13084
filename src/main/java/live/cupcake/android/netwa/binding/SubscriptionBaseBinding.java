/*
 * Gives the subscription screen's binding subclass final references to its buttons, status texts,
 * products list and toolbar background. It also has a protected SubscriptionListener slot for the
 * subclass. The constructor hands the component, root and field count to ViewDataBinding, then
 * stores each view.
 */
package live.cupcake.android.netwa.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import live.cupcake.android.netwa.subscription.ui.SubscriptionListener;

/**
 * Base for the subscription screen binding: the toolbar's back and info buttons, the restore and
 * dev buttons, the status texts and the products list, and the listener clicks go to.
 */
public abstract class SubscriptionBaseBinding extends ViewDataBinding {

    /**
     * back and info are both ImageButtons, so the compiler cannot catch the two being swapped.
     */
    public final ImageButton back;
    public final MaterialButton dev;
    public final ImageButton info;
    /**
     * restore and dev are both MaterialButtons, with the same risk of a silent swap.
     */
    public final MaterialButton restore;
    public final RecyclerView products;
    /**
     * Both status texts are TextViews; only their parameter position tells them apart.
     */
    public final TextView profilesAmount;
    public final TextView subscriptionValidity;
    public final View toolbarBackground;
    // viewmodel
    protected SubscriptionListener mViewModel;

    /**
     * The parameters run back, dev, info, products, profilesAmount, restore, subscriptionValidity,
     * toolbarBackground, which is not the field order. Callers must follow this list, because
     * same-typed arguments in the wrong place still compile.
     */
    protected SubscriptionBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageButton back, final MaterialButton dev, final ImageButton info, final RecyclerView products, final TextView profilesAmount, final MaterialButton restore, final TextView subscriptionValidity, final View toolbarBackground) {
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.dev = dev;
        this.info = info;
        this.restore = restore;
        this.products = products;
        this.profilesAmount = profilesAmount;
        this.subscriptionValidity = subscriptionValidity;
        this.toolbarBackground = toolbarBackground;
    }
}
