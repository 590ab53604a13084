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

    public final ImageButton backButton;
    public final MaterialButton firstOptionButton;
    public final MaterialButton secondOptionButton;
    public final MaterialButton thirdOptionButton;
    public final MaterialButton fourthOptionButton;
    public final MaterialButton fifthOptionButton;
    public final MaterialButton sixthOptionButton;
    /** The option leading to the dev settings (the second): shown in debug builds only. */
    public final MaterialButton dev;
    // actions
    protected SettingsActions settings;

    protected AbstractSettingsBinding(final Object bindingComponent, final View root, final int localFieldCount, final MaterialButton fifthOptionButton, final MaterialButton fourthOptionButton, final ImageButton backButton, final FrameLayout container, final MaterialButton sixthOptionButton, final MaterialButton secondOptionButton, final MaterialButton firstOptionButton, final MaterialButton thirdOptionButton, final View toolbarBackground) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.firstOptionButton = firstOptionButton;
        this.secondOptionButton = secondOptionButton;
        this.thirdOptionButton = thirdOptionButton;
        this.fourthOptionButton = fourthOptionButton;
        this.fifthOptionButton = fifthOptionButton;
        this.sixthOptionButton = sixthOptionButton;
        this.dev = secondOptionButton;
    }
}
