/*
 * Answers subscription questions for the app. Subscription info comes straight from
 * SubscriptionGateway. getExpirationStatus turns an expiry time in milliseconds into an active
 * flag, a colour and a date text. syncExpiration only stores the expiry in the preference and
 * compares it with nothing.
 */
package live.cupcake.android.netwa.subscription.domain

import android.content.Context
import androidx.core.content.ContextCompat
import com.yanva.track.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import live.cupcake.android.netwa.core.modules.domain.boundary.SubscriptionDomain
import live.cupcake.android.netwa.core.modules.domain.model.ExpirationStatus
import live.cupcake.android.netwa.core.modules.domain.model.SubscriptionInfo
import live.cupcake.android.netwa.subscription.domain.boundary.SubscriptionGateway
import live.cupcake.android.utils.preferences.domain.Preference

/**
 * A licence is in force until its expiry (milliseconds); the last expiry seen is kept in
 * [expirationDate].
 */
class SubscriptionDomainInteractor(
    private val subscriptionGateway: SubscriptionGateway,
    private val expirationDate: Preference<Long>,
    private val context: Context
) : SubscriptionDomain {

    override suspend fun getSubscriptionInfo(): SubscriptionInfo =
        subscriptionGateway.getSubscriptionInfo()

    override fun getExpirationStatus(expires: Long): ExpirationStatus {
        // The comparison is strict, so an expiry equal to the current time counts as expired.
        val isActive = expires > System.currentTimeMillis()
        // An inactive licence gets the thunderbird colour. The resource id is resolved to a colour
        // int below.
        val color = if (isActive) R.color.subscription_active else R.color.thunderbird
        return ExpirationStatus(
            isActive,
            ContextCompat.getColor(context, color),
            SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Date(expires))
        )
    }

    override fun syncExpiration(expires: Long) {
        // Overwrites any stored value, whether it is earlier or later.
        expirationDate.set(expires)
    }

    companion object {
        const val DATE_FORMAT = "dd.MM.yyyy"
    }
}
