/*
 * Returns a callback that launches the wait-prompt-shown write in promptScope, then signals
 * completion without awaiting that write.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import kotlinx.coroutines.launch

internal fun WaitPromptShownAction(model: TrackingProfilesViewModel): () -> Unit = {
    model.promptScope.launch {
        model.profilesRepository.onWaitPromptShown()
    }
    model.onWaitPromptCompleted()
}
