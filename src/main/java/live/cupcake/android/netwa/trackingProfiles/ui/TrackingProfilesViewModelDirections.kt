/*
 * Builds navigation actions from the profiles screen. Each one pairs an action id with a Bundle
 * whose keys must match the names the destination reads. For example, "profile" and "ringtones"
 * are read by ChangeRingtoneFragmentArgs, and "profile" by TrackingProfilesMoreFragmentArgs.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.yanva.track.R
import live.cupcake.android.netwa.host.domain.model.InputModule
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile

/**
 * The actions from the profiles screen, with the arguments their destinations read.
 */
object TrackingProfilesViewModelDirections {

    /**
     * NavController navigates by getActionId and hands getArguments to the destination.
     */
    private data class Action(private val id: Int, private val args: Bundle) : NavDirections {
        override fun getActionId() = id

        override fun getArguments() = args
    }

    fun actionOpenProfile(id: Long): NavDirections =
        Action(R.id.action_open_profile, bundleOf("id" to id))

    /**
     * isRename is always true here, so the input screen gets this profile's id and network.
     */
    fun actionEditProfile(profile: TrackingProfile): NavDirections = Action(
        R.id.action_edit_profile,
        bundleOf(
            "module_arg" to InputModule(
                isRename = true,
                profileId = profile.id,
                socialNetworkType = profile.socialNetwork
            )
        )
    )

    fun actionShowDetails(profile: TrackingProfile): NavDirections =
        Action(R.id.action_show_details, bundleOf("profile" to profile))

    /**
     * bundleOf stores the Ringtone array as a parcelable array, which ChangeRingtoneFragmentArgs
     * reads back with getParcelableArray.
     */
    fun actionChangeRingtone(profile: TrackingProfile, ringtones: Array<Ringtone>): NavDirections =
        Action(R.id.action_change_ringtone, bundleOf("profile" to profile, "ringtones" to ringtones))
}
