/*
 * Shows tracking profiles in a list, with each row bound through the base adapter and its shared
 * callbacks.
 */
package live.cupcake.android.netwa.trackingProfiles.ui.recycler

import android.view.ViewGroup
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile
import live.cupcake.android.structure.recycler.BaseRecyclerAdapter
import live.cupcake.android.structure.recycler.ItemDiff

/**
 * The profiles list; a row is the same profile while its id is.
 */
class TrackingProfilesAdapter(callbacks: ProfileItemCallbacks) :
    BaseRecyclerAdapter<TrackingProfile, TrackingProfileViewHolder, ProfileItemCallbacks>(callbacks) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TrackingProfileViewHolder.factory.create(parent)

    /**
     * Rows are matched by profile id, so an edited profile that keeps its id is redrawn in place
     * instead of being removed and inserted again.
     */
    override fun calculateDiff(updated: List<TrackingProfile>) = ItemDiff(getItems(), updated, TrackingProfile::id)
}
