package live.cupcake.android.netwa.core.ui.prompt

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import live.cupcake.android.utils.LiveEvent

/**
 * Shared by the activity's screens: the prompt dialog reports how it was closed, and the screen
 * that opened it waits for that.
 */
class PromptViewModel : ViewModel() {

    val actions = LiveEvent<PromptAction>()

    fun onAction(action: PromptAction) {
        actions.post(action)
    }

    /** Runs [block] in [scope] once the next prompt is closed, whatever the answer. */
    fun onClosed(owner: LifecycleOwner, scope: CoroutineScope, block: suspend () -> Unit) =
        onPromptResult(owner, scope) { block() }

    /** Runs [block] in [scope] if the next prompt is submitted. */
    fun onSubmitted(owner: LifecycleOwner, scope: CoroutineScope, block: suspend () -> Unit) =
        onPromptResult(owner, scope) { if (it == PromptAction.SUBMITTED) block() }

    /** Runs [block] in [scope] with the answer to the next prompt. */
    fun onPromptResult(
        owner: LifecycleOwner,
        scope: CoroutineScope,
        block: suspend (PromptAction) -> Unit
    ) {
        actions.observe(owner, object : Observer<PromptAction> {
            override fun onChanged(action: PromptAction) {
                actions.removeObserver(this)
                scope.launch { block(action) }
            }
        })
    }
}
