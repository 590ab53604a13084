package live.cupcake.android.netwa.subscription.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Whether the screen was opened from a push, and whether back goes to the profiles.
 */
data class SubscriptionArgs(
    val isFromPush: Boolean = false,
    val returnToProfiles: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionArgs = SubscriptionArgs(
            bundle.getBoolean("isFromPush", false),
            bundle.getBoolean("returnToProfiles", false)
        )
    }
}
