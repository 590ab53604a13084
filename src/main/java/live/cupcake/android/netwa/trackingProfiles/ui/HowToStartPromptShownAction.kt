/*
 * Returns a callback that launches the repository's how-to-start-prompt-shown call in the model's
 * coroutine scope.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import kotlinx.coroutines.launch

internal fun HowToStartPromptShownAction(model: TrackingProfilesViewModel): () -> Unit = {
    model.coroutineScope.launch {
        model.profilesRepository.onHowToStartPromptShown()
    }
}
