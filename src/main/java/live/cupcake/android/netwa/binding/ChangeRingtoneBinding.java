package live.cupcake.android.netwa.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.RingtonePicker;
import live.cupcake.android.netwa.trackingProfiles.ui.recycler.ClippedBackgroundRecyclerView;

/**
 * Base for the ringtone sheet's binding: its save button and ringtone list, and the picker that
 * the save click goes to.
 */
public abstract class ChangeRingtoneBinding extends ViewDataBinding {

    public final MaterialButton saveButton;
    public final ClippedBackgroundRecyclerView ringtones;
    // viewmodel
    protected RingtonePicker mViewModel;

    protected ChangeRingtoneBinding(final Object bindingComponent, final View root, final int localFieldCount, final MaterialButton saveButton, final ClippedBackgroundRecyclerView ringtones) {
        super(bindingComponent, root, localFieldCount);
        this.saveButton = saveButton;
        this.ringtones = ringtones;
    }
}
