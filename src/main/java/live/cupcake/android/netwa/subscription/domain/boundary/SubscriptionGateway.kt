/*
 * Wraps SubscriptionApi calls. Each suspend call awaits the server's response and returns the
 * mapper's domain model. Errors from the call propagate to the caller.
 */
package live.cupcake.android.netwa.subscription.domain.boundary

import live.cupcake.android.netwa.core.mapping.ResponseMapper
import live.cupcake.android.netwa.core.modules.domain.model.PurchaseInfo
import live.cupcake.android.netwa.core.modules.domain.model.SubscriptionInfo
import live.cupcake.android.netwa.subscription.gateway.SubscriptionApi

/**
 * The server's subscription calls, their answers mapped by [ResponseMapper].
 */
class SubscriptionGateway(
    private val api: SubscriptionApi,
    private val mapper: ResponseMapper
) {

    suspend fun getSubscriptionInfo(): SubscriptionInfo = mapper.mapSubscription(api.getSubscription())

    /**
     * The map becomes the request body of the restore call.
     */
    suspend fun restorePurchase(payload: Map<String, String>): PurchaseInfo =
        mapper.mapPurchase(api.restorePurchase(payload))
}
