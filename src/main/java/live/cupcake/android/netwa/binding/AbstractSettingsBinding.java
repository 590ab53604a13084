/*
 * Gives the settings binding's subclass final references to its back button and six option
 * buttons. It also has a protected SettingsActions slot that the subclass fills. The constructor
 * hands the component, root and field count to ViewDataBinding, then stores each button.
 */
package live.cupcake.android.netwa.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import live.cupcake.android.netwa.settings.ui.SettingsActions;

/**
 * Base for the settings binding: the back button, the six option buttons and the actions their
 * clicks reach.
 */
public abstract class AbstractSettingsBinding extends ViewDataBinding {

    /**
     * The only ImageButton here; the other six are MaterialButtons.
     */
    public final ImageButton backButton;
    public final MaterialButton infoButton;
    /** Shown in debug builds only. */
    public final MaterialButton devButton;
    public final MaterialButton subscriptionButton;
    public final MaterialButton supportButton;
    public final MaterialButton socialButton;
    public final MaterialButton aboutButton;
    // actions
    protected SettingsActions settings;

    /**
     * The parameter order differs from the field order: social, support, back, container, about,
     * dev, info, subscription. The six MaterialButton parameters are interchangeable to the
     * compiler, so callers must match them by position.
     */
    protected AbstractSettingsBinding(final Object bindingComponent, final View root, final int localFieldCount, final MaterialButton socialButton, final MaterialButton supportButton, final ImageButton backButton, final FrameLayout container, final MaterialButton aboutButton, final MaterialButton devButton, final MaterialButton infoButton, final MaterialButton subscriptionButton, final View toolbarBackground) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.infoButton = infoButton;
        this.devButton = devButton;
        this.subscriptionButton = subscriptionButton;
        this.supportButton = supportButton;
        this.socialButton = socialButton;
        // Each assignment is by parameter name, so the field order above does not matter here.
        this.aboutButton = aboutButton;
    }
}
