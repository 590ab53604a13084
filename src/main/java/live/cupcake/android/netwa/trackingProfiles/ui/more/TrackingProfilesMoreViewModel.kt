package live.cupcake.android.netwa.trackingProfiles.ui.more

import androidx.lifecycle.ViewModel
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile
import live.cupcake.android.utils.LiveEvent

/** What the details sheet asks the profiles screen to do. */
sealed class TrackingProfilesMoreEvent

/** Put [info] on the clipboard. */
class CopyInfoEvent(val info: String) : TrackingProfilesMoreEvent()

/** Share [profile] with another app. */
class ShareProfileEvent(val profile: TrackingProfile) : TrackingProfilesMoreEvent()

/**
 * Carries the details sheet's events to the profiles screen.
 */
class TrackingProfilesMoreViewModel : ViewModel() {

    private val events = LiveEvent<TrackingProfilesMoreEvent>()

    fun events() = events
}
