/*
 * Reads the ringtone sheet's arguments, the profile and the ringtone choices, back out of the
 * bundle that actionChangeRingtone fills. It throws IllegalArgumentException when either is
 * missing.
 */
package live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone

import android.os.Bundle
import androidx.navigation.NavArgs
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile

class ChangeRingtoneFragmentArgs(val profile: TrackingProfile, val ringtones: Array<Ringtone>) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeRingtoneFragmentArgs {
            // Setting the class loader lets the bundle find TrackingProfile and Ringtone when it
            // unparcels them.
            bundle.classLoader = TrackingProfile::class.java.classLoader
            // getParcelableArray returns Parcelable elements, so each one is cast to Ringtone and
            // a new typed array is built.
            return ChangeRingtoneFragmentArgs(
                bundle.getParcelable("profile")
                    ?: throw IllegalArgumentException("Required argument \"profile\" is missing"),
                bundle.getParcelableArray("ringtones")?.map { it as Ringtone }?.toTypedArray()
                    ?: throw IllegalArgumentException("Required argument \"ringtones\" is missing")
            )
        }
    }
}
