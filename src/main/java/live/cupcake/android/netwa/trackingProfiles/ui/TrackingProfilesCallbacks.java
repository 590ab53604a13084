/*
 * Declares the add, delete and back click handlers and an observable loading flag for tracking
 * profiles.
 */
package live.cupcake.android.netwa.trackingProfiles.ui;

import androidx.lifecycle.LiveData;

public interface TrackingProfilesCallbacks {
    void onAddClick();

    LiveData<Boolean> getLoading();

    void onDeleteClick();

    void onBackClick();
}
