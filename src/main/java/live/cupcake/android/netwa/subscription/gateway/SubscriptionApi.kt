/*
 * Retrofit interface for the subscription endpoints. The paths are relative to the client's base
 * URL, and each call suspends until the response is converted.
 */
package live.cupcake.android.netwa.subscription.gateway

import live.cupcake.android.netwa.core.subscription.gateway.dto.PurchaseResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.SubscriptionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SubscriptionApi {
    @GET("subscription")
    suspend fun getSubscription(): SubscriptionResponse

    @POST("subscription/restore")
    suspend fun restorePurchase(@Body payload: Map<String, String>): PurchaseResponse
}
