package live.cupcake.android.netwa.prompts.domain.controller

import live.cupcake.android.netwa.profiles.domain.repository.TrackingProfileRepository

/**
 * Each prompt of the profiles screen is shown once: until the repository records it as shown.
 */
class ShowPromptController(private val repository: TrackingProfileRepository) {

    suspend fun shouldShowHowToStartPrompt() = !repository.howToStartPromptShown.get()

    suspend fun shouldShowWaitPrompt() = !repository.waitPromptShown.get()
}
