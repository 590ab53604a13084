package live.cupcake.android.netwa.trackingProfiles.ui.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile
import live.cupcake.android.structure.recycler.BaseRecyclerAdapter

/**
 * The profiles list; a row is the same profile while its id is.
 */
class TrackingProfilesAdapter(callbacks: ProfileItemCallbacks) :
    BaseRecyclerAdapter<TrackingProfile, TrackingProfileViewHolder, ProfileItemCallbacks>(callbacks) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TrackingProfileViewHolder.factory.create(parent)

    override fun calculateDiff(updated: List<TrackingProfile>) = object : DiffUtil.Callback() {
        override fun getOldListSize() = getItems().size

        override fun getNewListSize() = updated.size

        override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
            getItems()[oldPosition].id == updated[newPosition].id

        override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
            getItems()[oldPosition] == updated[newPosition]
    }
}
