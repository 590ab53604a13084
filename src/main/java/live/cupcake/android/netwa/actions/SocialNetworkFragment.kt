/*
 * Turns each social-network button callback into a request to the parent fragment to open an input
 * module preset to that network type.
 */
package live.cupcake.android.netwa.actions

import com.yanva.track.R
import live.cupcake.android.netwa.binding.AbstractModeButtonsBinding
import live.cupcake.android.netwa.core.base.viewmodel.BaseViewModel
import live.cupcake.android.netwa.callbacks.TranslucentViewModel
import live.cupcake.android.netwa.host.domain.model.InputModule
import live.cupcake.android.netwa.socialNetworks.domain.model.SocialNetworkType

class SocialNetworkFragment : BaseViewModel<AbstractModeButtonsBinding>(), ActionCallbacks {

    override val layoutId = R.layout.social_network

    override fun onWhatsAppClick() {

        notifyHost(SocialNetworkType.WA)
    }

    override fun onTelegramClick() {

        notifyHost(SocialNetworkType.TG)
    }

    override fun onVkClick() {

        notifyHost(SocialNetworkType.VK)
    }

    /**
     * If there is no parent fragment, or it is not a TranslucentViewModel, the as? cast yields
     * null and the click does nothing. The function returns the showModule result, or null in that
     * case.
     */
    fun notifyHost(type: SocialNetworkType) =
        (parentFragment as? TranslucentViewModel)?.showModule(InputModule(
            socialNetworkType = type
        ))
}
