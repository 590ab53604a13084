package live.cupcake.android.netwa.statistics.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The profile's server id under "id"; "isFromPush" when a notification opened the screen.
 */
data class StatisticsArgs(val id: Long, val isFromPush: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = StatisticsArgs(bundle.getLong("id"), bundle.getBoolean("isFromPush"))
    }
}
