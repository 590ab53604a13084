package live.cupcake.android.netwa.trackingProfiles.ui.recycler

import com.google.android.material.switchmaterial.SwitchMaterial
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile

/**
 * What a profile row reports: its push switch, its swipe actions and a click on the row.
 */
interface ProfileItemCallbacks {
    val onPushEnabledCheckedListener: (TrackingProfile, Boolean, SwitchMaterial) -> Unit

    fun onEditClick(profile: TrackingProfile)

    fun onDetailsClick(profile: TrackingProfile)

    fun onItemClick(profile: TrackingProfile)

    fun onSelectClick(profile: TrackingProfile)
}
