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

    /** Back. */
    public final ImageButton firstButton;
    /** Dev. */
    public final MaterialButton secondButton;
    /** Info. */
    public final ImageButton thirdButton;
    /** Restore. */
    public final MaterialButton fourthButton;
    public final MaterialButton restore;
    public final MaterialButton dev;
    public final RecyclerView products;
    public final TextView profilesAmount;
    public final TextView subscriptionValidity;
    public final View toolbarBackground;
    // viewmodel
    protected SubscriptionListener mViewModel;

    protected SubscriptionBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageButton firstButton, final MaterialButton secondButton, final ImageButton thirdButton, final RecyclerView products, final TextView profilesAmount, final MaterialButton fourthButton, final TextView subscriptionValidity, final View toolbarBackground) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.restore = fourthButton;
        this.dev = secondButton;
        this.products = products;
        this.profilesAmount = profilesAmount;
        this.subscriptionValidity = subscriptionValidity;
        this.toolbarBackground = toolbarBackground;
    }
}
