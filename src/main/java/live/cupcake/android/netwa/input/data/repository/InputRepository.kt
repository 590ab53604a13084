package live.cupcake.android.netwa.input.data.repository

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import live.cupcake.android.netwa.input.gateway.AddProfileRequest
import live.cupcake.android.netwa.input.gateway.InputApi
import live.cupcake.android.netwa.input.gateway.RenameRequest
import live.cupcake.android.netwa.socialNetworks.domain.model.SocialNetworkType
import live.cupcake.android.utils.preferences.domain.Preference

/**
 * Adds and renames profiles on the server (each call gives the profile's id), and keeps whether
 * the copy-number prompt still has to show: until the user has answered it once.
 */
class InputRepository(
    private val api: InputApi,
    preferences: SharedPreferences
) : ViewModel() {

    private val copyNumberPromptAnswered = Preference(preferences, "copy_number_prompt_answered", false)

    suspend fun addWhatsAppProfile(phone: String) = addProfile(SocialNetworkType.WA, phone)

    suspend fun addTelegramProfile(id: String) = addProfile(SocialNetworkType.TG, id)

    suspend fun addVkProfile(id: String) = addProfile(SocialNetworkType.VK, id)

    suspend fun renameProfile(profileId: Long, name: String): Long =
        api.renameProfile(profileId, RenameRequest(name)).pid

    fun isCopyNumberPromptNeeded() = !copyNumberPromptAnswered.get()

    fun markCopyNumberPromptAnswered() = copyNumberPromptAnswered.set(true)

    private suspend fun addProfile(network: SocialNetworkType, id: String): Long =
        api.addProfile(AddProfileRequest(network.name, id)).pid
}
