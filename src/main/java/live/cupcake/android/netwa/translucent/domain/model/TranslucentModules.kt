package live.cupcake.android.netwa.translucent.domain.model

import kotlinx.parcelize.Parcelize
import live.cupcake.android.netwa.actions.SocialNetworkFragment
import live.cupcake.android.netwa.info.ui.AboutFragment

/**
 * The pages the translucent overlay opens with (the input page is [live.cupcake.android.netwa.host.domain.model.InputModule]).
 */
object TranslucentModules {
    /** The about page: the app's name and version. */
    val ABOUT: TranslucentModule = AboutModule

    /** The choice of the network a new profile is added on. */
    val SOCIAL_NETWORK: TranslucentModule = SocialNetworkModule
}

@Parcelize
object AboutModule : TranslucentModule() {
    override fun createFragment() = AboutFragment()
}

@Parcelize
object SocialNetworkModule : TranslucentModule() {
    override fun createFragment() = SocialNetworkFragment()
}
