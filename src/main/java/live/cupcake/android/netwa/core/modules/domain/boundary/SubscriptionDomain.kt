package live.cupcake.android.netwa.core.modules.domain.boundary

import live.cupcake.android.netwa.core.modules.domain.model.ExpirationStatus
import live.cupcake.android.netwa.core.modules.domain.model.SubscriptionInfo

/**
 * The subscription as the server gives it, and the licence's expiry as the app shows and keeps it.
 */
interface SubscriptionDomain {

    suspend fun getSubscriptionInfo(): SubscriptionInfo

    fun getExpirationStatus(expires: Long): ExpirationStatus

    fun syncExpiration(expires: Long)
}
