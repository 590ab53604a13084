/*
 * POSTs the device id to auth; the reply's token may be absent.
 */
package live.cupcake.android.netwa.core.network

import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("auth")
    suspend fun authorize(@Body request: AuthRequest): AuthResponse
}

class AuthRequest(val device: String)

class AuthResponse(val token: String?)
