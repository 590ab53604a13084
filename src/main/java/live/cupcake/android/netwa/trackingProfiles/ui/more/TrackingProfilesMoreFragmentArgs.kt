/*
 * Reads the details sheet's profile argument, stored under the key "profile", from its bundle and
 * fails fast if it is absent.
 */
package live.cupcake.android.netwa.trackingProfiles.ui.more

import android.os.Bundle
import androidx.navigation.NavArgs
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile

data class TrackingProfilesMoreFragmentArgs(val profile: TrackingProfile) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrackingProfilesMoreFragmentArgs {
            // Needed so the bundle can rebuild the TrackingProfile parcelable.
            bundle.classLoader = TrackingProfile::class.java.classLoader
            // A missing profile throws IllegalArgumentException instead of yielding null.
            return TrackingProfilesMoreFragmentArgs(
                bundle.getParcelable("profile")
                    ?: throw IllegalArgumentException("Required argument \"profile\" is missing")
            )
        }
    }
}
