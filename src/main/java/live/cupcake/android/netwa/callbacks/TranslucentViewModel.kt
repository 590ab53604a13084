/*
 * Shows a module's fragment as an overlay. showOver adds a new instance over a host's container
 * with a back-stack entry, and newInstance puts the module into the arguments under "module_arg".
 * onCreate reads the module back and places its fragment into this overlay's own container.
 * showModule later swaps in another module's fragment with right-to-left animations. Closing goes
 * through the activity's back press: onComplete always refreshes a TrackingProfilesViewModel
 * parent first, while a background click does so only after markPendingDismiss has set the flag.
 */
package live.cupcake.android.netwa.callbacks

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.yanva.track.R
import kotlinx.coroutines.launch
import live.cupcake.android.netwa.binding.TranslucentBinding
import live.cupcake.android.netwa.core.base.viewmodel.BaseViewModel
import live.cupcake.android.netwa.translucent.domain.model.TranslucentModule
import live.cupcake.android.netwa.trackingProfiles.ui.TrackingProfilesViewModel

class TranslucentViewModel : BaseViewModel<TranslucentBinding>(), Callback {

    override val layoutId = R.layout.translucent

    // Lets the hosting profiles screen react to this overlay being closed.
    private fun notifyProfilesScreen() {
        val parentFragment = parentFragment
        // Any other parent, or no parent, gets no notification, and the overlay still closes.
        if (parentFragment is TrackingProfilesViewModel) {
            parentFragment.refreshAfterWait()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing "module_arg" entry both fail here, so the overlay works
        // only when built through newInstance or showOver.
        val module = arguments?.getParcelable<TranslucentModule>("module_arg")
            ?: throw RuntimeException(
                "TranslucentModule have to be provided in TranslucentViewModel"
            )

        childFragmentManager.beginTransaction().apply {
            // Uses this overlay's own child manager, so the module's fragment lives inside the
            // overlay rather than in the host.
            replace(R.id.container, module.createFragment())
            commit()
        }
    }

    override fun onBackgroundClick() {
        if (pendingDismiss) notifyProfilesScreen()
        activity?.onBackPressed()
    }

    fun onComplete() {
        notifyProfilesScreen()
        // The refresh runs at once on the calling thread; only the back press is posted to the UI
        // dispatcher.
        viewScope.launch(dispatchers.uiDispatcher()) {
            activity?.onBackPressed()
        }
    }

    // When set, closing the overlay also notifies the parent profiles screen.
    private var pendingDismiss = false

    fun markPendingDismiss() {
        pendingDismiss = true
    }

    fun showModule(module: TranslucentModule) {
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.rtl_nav_enter_full, R.anim.rtl_nav_exit_full,
                R.anim.rtl_nav_enter_full, R.anim.rtl_nav_exit_full
            )
            // This swap adds no back-stack entry, so popping the child manager does not bring back
            // the previous module.
            replace(R.id.container, module.createFragment())
            commit()
        }
    }

    companion object {
        fun newInstance(module: TranslucentModule) = TranslucentViewModel().apply {
            arguments = bundleOf("module_arg" to module)
        }

        /** Adds the overlay over [host]'s container with a back-stack entry, so back pops it. */
        fun showOver(host: Fragment, module: TranslucentModule) {
            host.childFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.btt_nav_enter, R.anim.btt_nav_exit,
                    R.anim.btt_nav_enter, R.anim.btt_nav_exit
                )
                // Each call adds a fresh overlay, so calling twice stacks two overlays and two
                // back-stack entries.
                add(R.id.container, newInstance(module))
                addToBackStack(null)
                commit()
            }
        }
    }
}
