package live.cupcake.android.netwa.core.base.viewmodel

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import live.cupcake.android.netwa.core.R
import live.cupcake.android.netwa.core.exception.domain.model.Dismiss
import live.cupcake.android.netwa.core.exception.domain.model.ExceptionAction
import live.cupcake.android.netwa.core.exception.domain.model.NavigateTo
import live.cupcake.android.netwa.core.exception.domain.model.NetworkDismiss
import live.cupcake.android.netwa.core.exception.domain.model.NetworkRetry
import live.cupcake.android.netwa.core.exception.domain.model.OpenUrl
import live.cupcake.android.netwa.core.exception.domain.usecase.IAlertResolver
import live.cupcake.android.netwa.core.exception.domain.usecase.IRetryHandler
import live.cupcake.android.netwa.core.infrastructure.exception.ExceptionHandler
import live.cupcake.android.structure.BindingFragment
import live.cupcake.android.structure.LoadingHost
import live.cupcake.android.structure.ScopeName
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named

/**
 * Base fragment for data-bound screens.
 * 
 * This abstract class provides:
 * - Navigation utilities
 * - Exception handling
 * - Retry mechanism with coroutines
 * 
 * @param V The ViewDataBinding type for this fragment
 */
abstract class BaseViewModel<V : ViewDataBinding> : BindingFragment<V>() {
    private val alertResolver: IAlertResolver by inject()
    /**
     * Scoped to the activity, so every fragment in it shares one ExceptionHandler and its action
     * stream.
     */
    private val exceptionHandler: ExceptionHandler by sharedViewModel(owner = ActivityScopeProvider(this))

    private val minLoadingDuration: Int by inject(qualifier = named("min_loading_duration"))
    private val exceptionNavId: Int by inject(qualifier = named("exception_nav_id"))

    private val retryHandler: IRetryHandler by inject()

    /**
     * Navigates back to the previous screen.
     */
    private fun dismissScreen() {
        // Does nothing and returns false when only the start destination is on the back stack.
        findNavController().popBackStack()
    }

    /**
     * Navigates to a new screen with predefined animations.
     */
    private fun navigateTo(action: NavigateTo) {
        val options = NavOptions.Builder()
            .setEnterAnim(R.anim.default_enter)
            .setExitAnim(R.anim.default_exit)
            .setPopEnterAnim(R.anim.default_pop_enter)
            .setPopExitAnim(R.anim.default_pop_exit)
            .build()
        // No arguments are passed, so the destination gets only its declared defaults.
        findNavController().navigate(action.id, null, options)
    }

    /**
     * Dismisses a network error through the retry handler.
     */
    private fun dismissNetworkError(action: NetworkDismiss) {
        retryHandler.dismiss(action.key)
    }

    /**
     * Retries a network action in the scope named by the coroutine context.
     * Other scopes only show a message that retrying is not supported.
     */
    private fun retryNetworkAction(action: NetworkRetry, context: CoroutineContext) {
        // The failing coroutine is identified only by its CoroutineName; an unnamed or unknown
        // scope falls through to the toast.
        val scopeName = context[CoroutineName]?.name

        when(scopeName) {
            // The retry is launched in the same scope the failure came from, so it is cancelled
            // along with that scope.
            ScopeName.FRAGMENT_SCOPE.name -> fragmentScope.launch {
                retryHandler.retry(action.key)
            }
            ScopeName.VIEW_SCOPE.name -> viewScope.launch {
                retryHandler.retry(action.key)
            }
            else -> {
                Toast.makeText(activity,
                    R.string.error_retry_is_not_supported, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Opens the action's URL with an ACTION_VIEW intent.
     */
    private fun openUrl(exceptionAction: OpenUrl) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // If no installed app can handle the URL, startActivity throws
            // ActivityNotFoundException.
            data = Uri.parse(exceptionAction.url)
        }
        startActivity(intent)
    }

    /**
     * Dispatches exception actions to their appropriate handlers.
     * Handles special NetworkRetry action and other exception actions.
     *
     * @param context The coroutine context for retry operations
     */
    private fun dispatchExceptionAction(
        exceptionAction: ExceptionAction,
        context: CoroutineContext
    ) {
        when(exceptionAction) {
            is Dismiss -> dismissScreen()
            is OpenUrl -> openUrl(exceptionAction)
            is NavigateTo -> navigateTo(exceptionAction)
            is NetworkDismiss -> dismissNetworkError(exceptionAction)
            is NetworkRetry -> retryNetworkAction(exceptionAction, context)
        }
    }

    /**
     * Launches a coroutine with automatic retry capability.
     */
    fun CoroutineScope.launchWithRetry(
        context: CoroutineContext = EmptyCoroutineContext,
        call: suspend () -> Any?
    ) = launch(context = context) {
        // The call runs inside autoRetrying within the launched coroutine; the returned Job
        // belongs to that launch.
        retryHandler.autoRetrying(call)
    }

    /**
     * Returns the minimum loading duration.
     */
    override val minLoadingTimeMS: Int get() {
        // Supplied by the "min_loading_duration" Koin binding.
        return minLoadingDuration
    }

    /**
     * Handles coroutine errors with exception resolution and navigation.
     */
    override fun onCoroutineError(context: CoroutineContext, throwable: Throwable) {
        fragmentScope.launch(dispatchers.uiDispatcher()) {
            // The alert config is resolved first so it can be passed to the exception screen under
            // "config".
            val config = alertResolver.resolve(throwable)
            withContext(dispatchers.uiDispatcher()) {
                (activity as? LoadingHost)?.hideLoading()
                // Bound to this fragment's lifecycle; the original context is kept so that a retry
                // knows which scope failed. The observer of an earlier error goes first.
                exceptionHandler.exceptionActions.removeObservers(this@BaseViewModel)
                exceptionHandler.exceptionActions
                    .observe(this@BaseViewModel) {
                        dispatchExceptionAction(it, context)
                    }
            }
            findNavController().navigate(exceptionNavId, bundleOf("config" to config))
        }
    }
}
