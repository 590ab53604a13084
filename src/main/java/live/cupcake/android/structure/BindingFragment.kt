package live.cupcake.android.structure

import android.os.Bundle
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

import live.cupcake.android.utils.ClipboardHelper
import live.cupcake.android.utils.autoCleared

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Base class for fragments with a data-bound layout. Provides convenience methods and attributes
 * needed for most [Fragment]s.
 *
 * This provides code for binding a layout and coroutine scopes tied to the fragment and its view.
 * Subclasses should implement [onCoroutineError] to handle any run time errors in coroutines.
 *
 * @param V The [androidx.databinding.ViewDataBinding] for this fragment. This will be inflated
 * from [layoutId] and is passed the fragment itself.
 */
abstract class BindingFragment<V : ViewDataBinding> : Fragment() {

    /** Cancelled in [onDestroyView]. */
    protected lateinit var viewScope: CoroutineScope

    /** Cancelled in [onDestroy]. */
    protected lateinit var fragmentScope: CoroutineScope

    private inner class ScopeExceptionHandler :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onCoroutineError(context, exception)
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope and its siblings, and the
     * handler sends uncaught failures to onCoroutineError.
     */
    private fun createScope(name: String) = CoroutineScope(
        SupervisorJob() +
            dispatchers.scopeContext() +
            exceptionHandler +
            CoroutineName(name)
    )

    /**
     * Convenience getter for the dispatchers
     */
    protected val dispatchers: ClipboardHelper by inject()

    /**
     * This is still stored as an autoCleared value. That way it nulls appropriately across fragment
     * navigation code.
     */
    private val bindingDelegate = autoCleared<V>()
    protected var viewBinding: V by bindingDelegate

    protected abstract fun onCoroutineError(context: CoroutineContext, throwable: Throwable)

    /** Sublcasses should return the layout to use for the fragment. */
    protected abstract val layoutId: Int

    private val exceptionHandler = ScopeExceptionHandler()

    /**
     * Subclasses should return the minimum time for loading to be displayed. It would be quite
     * jarring for the "busy indicator" to be presented momentarily. Wait at least the specified amount
     * of time
     */
    protected abstract val minLoadingTimeMS: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance survives configuration changes, so onCreate runs once and fragmentScope
        // lives on while the view and viewScope are rebuilt.
        retainInstance = true
        fragmentScope = createScope(ScopeName.FRAGMENT_SCOPE.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fresh scope is needed on every view creation because onDestroyView cancels the
        // previous one, and a cancelled scope can't launch.
        viewScope = createScope(ScopeName.VIEW_SCOPE.name)

        // Allow disk reads while the binding is inflated.
        StrictMode.allowThreadDiskReads().let { oldPolicy ->
            viewBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
            // Restore the caller's policy so only the inflation gets relaxed disk reads.
            StrictMode.setThreadPolicy(oldPolicy)
        }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.setVariable(BR.viewModel, this)   // attach this fragment to data binding
        viewBinding.lifecycleOwner = viewLifecycleOwner // This is used for observing live data in data binding
    }

    override fun onDestroyView() {
        // Cancel before the superclass tears down the view, so view-scoped work stops first.
        viewScope.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        fragmentScope.cancel();
        (activity as? LoadingHost)?.hideLoading()
        super.onDestroy()

    }

    /**
     * Convenience wrapper around the navigation controller.
     * An invalid navigation is logged instead of thrown.
     */
    protected fun navigate(directions: NavDirections) {
        try {
            findNavController().navigate(directions)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }
    }

    /**
     * Show a loading indicator while executing [func]. Load will be shown for at least [minLoadingTimeMS]
     */
    protected suspend fun <T> showLoadingWhile(delay: Long = 0L, func: suspend () -> T): T {
        // Marked before the initial delay, so that delay counts toward the minimum.
        val start = TimeSource.Monotonic.markNow()
        kotlinx.coroutines.delay(delay) // wait a hair before showing the loading indicator
        withContext(dispatchers.uiDispatcher()) { (activity as? LoadingHost)?.showLoading() }

        try {
            val r = func()

            // With minLoadingTimeMS 500 and 200 ms elapsed, this waits 300 ms; a negative value
            // returns at once.
            kotlinx.coroutines.delay(minLoadingTimeMS - start.elapsedNow().inWholeMilliseconds)
            return r
        } finally {
            // Also when the call fails or the wait is cancelled, so the indicator never outlives it.
            withContext(NonCancellable + dispatchers.uiDispatcher()) { (activity as? LoadingHost)?.hideLoading() }
        }
    }
}
