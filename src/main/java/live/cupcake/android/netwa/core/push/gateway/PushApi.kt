/*
 * POSTs this install's push token to push/token; the reply is ignored.
 */
package live.cupcake.android.netwa.core.push.gateway

import retrofit2.http.Body
import retrofit2.http.POST

interface PushApi {
    @POST("push/token")
    suspend fun updateToken(@Body request: PushTokenRequest)
}

class PushTokenRequest(val token: String)
