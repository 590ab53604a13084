package live.cupcake.android.netwa.host.domain.model

import kotlinx.parcelize.Parcelize
import live.cupcake.android.netwa.input.ui.InputViewModel
import live.cupcake.android.netwa.socialNetworks.domain.model.SocialNetworkType
import live.cupcake.android.netwa.translucent.domain.model.TranslucentModule

/**
 * The input page: adding a profile on [socialNetworkType], or renaming the profile [profileId].
 */
@Parcelize
data class InputModule(
    val isRename: Boolean = false,
    val profileId: Long? = null,
    val socialNetworkType: SocialNetworkType? = null
) : TranslucentModule() {
    override fun createFragment() = InputViewModel.newInstance(this)
}
