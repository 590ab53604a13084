/*
 * Base for the tracking profiles screen binding: it keeps the delete button, profile list and back
 * button handed in by a subclass, plus the view model callbacks that the subclass stores in
 * setViewModel and calls on clicks and refreshes.
 */
package live.cupcake.android.netwa.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import live.cupcake.android.netwa.trackingProfiles.ui.TrackingProfilesCallbacks;

public abstract class AbstractProfilesBinding extends ViewDataBinding {

    public final ImageButton deleteButton;
    public final RecyclerView profilesList;
    public final ImageButton backButton;
    // viewmodel
    protected TrackingProfilesCallbacks mViewModel;

    protected AbstractProfilesBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageButton deleteButton, final FrameLayout container, final RecyclerView profilesList, final ImageButton backButton, final View toolbarBackground) {
        // localFieldCount is how many observable slots the superclass tracks;
        // ProfilesFragmentBinding passes 1 for its loading LiveData.
        super(bindingComponent, root, localFieldCount);
        this.deleteButton = deleteButton;
        this.profilesList = profilesList;
        this.backButton = backButton;
    }
}
