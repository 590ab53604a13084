package live.cupcake.android.netwa.core.push.domain.repository

import live.cupcake.android.netwa.core.push.gateway.PushApi
import live.cupcake.android.netwa.core.push.gateway.PushTokenRequest

/**
 * Sends this install's new push token to the server.
 */
class CoreRepository(private val api: PushApi) {

    suspend fun updateFcmToken(token: String) = api.updateToken(PushTokenRequest(token))
}
