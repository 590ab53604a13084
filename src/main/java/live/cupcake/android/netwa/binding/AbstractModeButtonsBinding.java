package live.cupcake.android.netwa.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import live.cupcake.android.netwa.actions.ActionCallbacks;

/**
 * Base for the network choice binding: the three mode buttons and the actions their clicks reach.
 */
public abstract class AbstractModeButtonsBinding extends ViewDataBinding {

    public final MaterialButton firstModeButton;
    public final MaterialButton secondModeButton;
    public final MaterialButton thirdModeButton;
    // actions
    protected ActionCallbacks modeActions;

    protected AbstractModeButtonsBinding(final Object bindingComponent, final View root, final int localFieldCount, final MaterialButton firstModeButton, final MaterialButton thirdModeButton, final MaterialButton secondModeButton) {
        super(bindingComponent, root, localFieldCount);
        this.firstModeButton = firstModeButton;
        this.secondModeButton = secondModeButton;
        this.thirdModeButton = thirdModeButton;
    }
}
