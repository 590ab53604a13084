package live.cupcake.android.netwa.core.domain.auth.usecase

import live.cupcake.android.netwa.core.network.AuthApi
import live.cupcake.android.netwa.core.network.AuthRequest
import live.cupcake.android.netwa.core.session.domain.gateway.SessionGateway

/**
 * Opens a session on the server for this device and keeps its token.
 */
class AuthUseCase(private val api: AuthApi, private val session: SessionGateway) {

    suspend fun authorize() {
        val response = api.authorize(AuthRequest(session.deviceId))
        session.token = response.token ?: throw IllegalStateException("The server gave no session token")
    }
}
