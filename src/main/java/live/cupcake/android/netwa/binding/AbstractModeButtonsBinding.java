/*
 * Stores the three network buttons as final fields. It leaves a protected ActionCallbacks slot for
 * a subclass to fill with the actions those buttons reach.
 */
package live.cupcake.android.netwa.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import live.cupcake.android.netwa.actions.ActionCallbacks;

/**
 * Base for the network choice binding: the three network buttons and the actions their clicks reach.
 */
public abstract class AbstractModeButtonsBinding extends ViewDataBinding {

    public final MaterialButton whatsAppButton;
    public final MaterialButton telegramButton;
    public final MaterialButton vkButton;
    // actions
    protected ActionCallbacks modeActions;

    /**
     * The parameters run WhatsApp, VK, Telegram, while the fields are declared WhatsApp, Telegram,
     * VK. All three are MaterialButtons, so passing them out of order compiles and wires each
     * field to the wrong button.
     */
    protected AbstractModeButtonsBinding(final Object bindingComponent, final View root, final int localFieldCount, final MaterialButton whatsAppButton, final MaterialButton vkButton, final MaterialButton telegramButton) {
        super(bindingComponent, root, localFieldCount);
        this.whatsAppButton = whatsAppButton;
        this.telegramButton = telegramButton;
        this.vkButton = vkButton;
    }
}
