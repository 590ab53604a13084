/*
 * Returns the controller's shouldShowHowToStartPrompt as a bound reference, ready to pass as a
 * check.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import live.cupcake.android.netwa.prompts.domain.controller.ShowPromptController

internal fun ShouldShowHowToStartPromptRef(controller: ShowPromptController) = controller::shouldShowHowToStartPrompt
