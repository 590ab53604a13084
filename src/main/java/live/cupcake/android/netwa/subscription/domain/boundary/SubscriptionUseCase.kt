package live.cupcake.android.netwa.subscription.domain.boundary

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import live.cupcake.android.netwa.core.errors.ErrorMessage
import live.cupcake.android.netwa.core.modules.domain.boundary.SubscriptionDomain
import live.cupcake.android.netwa.core.modules.domain.model.PurchaseInfo

/**
 * What the subscription screen asks: the subscription, restoring purchases with a Google account,
 * the first-visit prompt, the errors to show and the debug flag that fails one restore.
 */
interface SubscriptionUseCase : SubscriptionDomain {

    suspend fun markPromptShown()

    suspend fun restorePurchases(account: GoogleSignInAccount): PurchaseInfo

    suspend fun shouldShowPrompt(): Boolean

    suspend fun toErrorMessage(e: Throwable): ErrorMessage

    fun setDebugEnabled(debugEnabled: Boolean)

    fun isDebugEnabled(): Boolean

    suspend fun canHandleIntent(intent: Intent?): Boolean
}
