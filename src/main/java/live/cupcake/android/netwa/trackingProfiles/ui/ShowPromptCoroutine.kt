/*
 * Builds a coroutine body that runs the given check, and if it passes, waits the model's delay,
 * resolves the string resources and navigates to the prompt, calling onComplete once the prompt
 * closes; if the check fails, onComplete runs at once.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import live.cupcake.android.utils.NullableInt

@Suppress("FunctionName")
internal fun ShowPromptCoroutine(
    model: TrackingProfilesViewModel,
    shouldShow: suspend () -> Boolean,
    titleId: Int,
    messageId: Int?,
    imageId: Int,
    onComplete: (() -> Unit)?
): suspend CoroutineScope.() -> Unit = {
    // Show prompt if required.
    if (shouldShow()) {
        delay(model.delayBeforePrompt)

        // Prepare prompts
        val title = model.getString(titleId)
        val message = messageId?.let { model.getString(it) }

        // If the fragment is no longer added after the delay, no prompt is shown and onComplete is
        // never called.
        if (model.isAdded) {
            model.navigateTo(
                TrackingProfilesDirections.actionShowPrompt(
                    title = title,
                    content = message,
                    imageResource = NullableInt(imageId)
                )
            )

            // Complete once the prompt has been dismissed.
            model.promptViewModel.onClosed(
                model.viewLifecycleOwner,
                model.coroutineScope
            ) {
                onComplete?.invoke()
            }
        }
    } else onComplete?.invoke()
}
