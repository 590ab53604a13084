/*
 * Opens the prompt screen by delegating to PromptDirections and always passing null as its third
 * argument.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import androidx.navigation.NavDirections
import live.cupcake.android.netwa.statistics.ui.PromptDirections
import live.cupcake.android.utils.NullableInt

object TrackingProfilesDirections {
    fun actionShowPrompt(title: String, content: String?, imageResource: NullableInt?): NavDirections =
        PromptDirections.Companion.showPrompt(title, content, null, imageResource)
}
