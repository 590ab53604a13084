package live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone

import androidx.lifecycle.ViewModel
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile
import live.cupcake.android.utils.LiveEvent

/**
 * Carries the ringtone saved in the sheet, with its profile, to the profiles screen.
 */
class ChangeRingtoneViewModel : ViewModel() {

    private val events = LiveEvent<Pair<TrackingProfile, Ringtone>>()

    fun events() = events
}
