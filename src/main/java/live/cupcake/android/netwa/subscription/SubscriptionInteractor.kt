/*
 * Implements the subscription use case. A purchase restore signs the session parameters together
 * with the Google ID token, sends them through the gateway and stores the returned license expiry.
 * Failures become SubscriptionException, and its isServerError flag later decides in
 * toErrorMessage whether the server's text or the local connection strings are shown. When the
 * debug flag is set, the next restore throws a server-style exception once and clears the flag.
 * Other SubscriptionDomain calls go to subscriptionDomain, and a preference records whether the
 * prompt was shown.
 */
package live.cupcake.android.netwa.subscription

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.yanva.track.R
import com.google.gson.Gson
import live.cupcake.android.netwa.core.exception.domain.model.ErrorResponse
import live.cupcake.android.netwa.core.modules.domain.boundary.SubscriptionDomain
import live.cupcake.android.netwa.core.modules.domain.model.PurchaseInfo
import live.cupcake.android.netwa.core.modules.domain.model.SubscriptionInfo
import live.cupcake.android.netwa.core.errors.ErrorMessage
import live.cupcake.android.netwa.core.errors.ErrorState
import live.cupcake.android.netwa.core.errors.SubscriptionException
import live.cupcake.android.netwa.core.security.domain.boundary.SecurityDomain
import live.cupcake.android.netwa.core.session.domain.gateway.SessionGateway
import live.cupcake.android.netwa.subscription.domain.boundary.SubscriptionGateway
import live.cupcake.android.netwa.subscription.domain.boundary.SubscriptionUseCase
import live.cupcake.android.utils.preferences.domain.Preference
import retrofit2.HttpException

internal class SubscriptionInteractor(
  private val subscriptionGateway: SubscriptionGateway,
  private val wasSubscriptionPromptShown: Preference<Boolean>,
  private val sessionGateway: SessionGateway,
  private val securityDomain: SecurityDomain,
  private val expirationDate: Preference<Long>,
  private val gson: Gson,
  private val context: Context,
  private val subscriptionDomain: SubscriptionDomain,

  ) :
  SubscriptionUseCase,
  SubscriptionDomain by subscriptionDomain {

  override suspend fun markPromptShown() {
    wasSubscriptionPromptShown.set(true)
  }

  override suspend fun restorePurchases(account: GoogleSignInAccount): PurchaseInfo {

    // The flag is cleared before throwing, so only one restore fails. Passing true marks the error
    // as server-side, so toErrorMessage shows this title and message.
    if (isDebugEnabled()) {
      setDebugEnabled(false)
      throw SubscriptionException(
        "Debug exception",
        "This exception was thrown using debug console",
        true
      )
    }

    val purchaseInfo = restorePurchase(account)

    // The expiry is written only after a successful restore, so a thrown exception leaves the
    // stored value unchanged.
    expirationDate.set(purchaseInfo.licenseExpires)

    return purchaseInfo
  }

  /**
   * After markPromptShown has run, this returns false.
   */
  override suspend fun shouldShowPrompt() = !wasSubscriptionPromptShown.get()

  private suspend fun restorePurchase(account: GoogleSignInAccount): PurchaseInfo {

    val payload: MutableMap<String, String> = sessionGateway
      .getSessionParams()

    // A missing ID token is sent as an empty string. The jwt is added before hashing so the hash
    // covers it, and the hash itself is added last.
    payload["jwt"] = account.idToken ?: ""

    val hash = securityDomain.computeHash(payload)
    payload["hash"] = hash

    return try {
      subscriptionGateway.restorePurchase(payload)
    } catch (e: Throwable) {
      throw e.toException()
    }
  }

  // Uses the server's error body when it can be parsed; otherwise reports a connection error.
  private fun Throwable.toException(): Exception {
    return when (this) {
      is HttpException -> {
        try {
          // A null body makes fromJson return null, and reading error on that result throws. That
          // case also ends in the catch below as a connection-style error.
          val errorResponse =
            gson.fromJson(
              this.response()?.errorBody()?.string(),
              ErrorResponse::class.java
            )

          if (errorResponse.error != null) {
            SubscriptionException(
              errorResponse.error?.title ?: "",
              errorResponse.error?.message ?: "",
              true
            )
          } else {
            SubscriptionException("", "",
              false
            )
          }
        } catch (e : Throwable) {
          SubscriptionException("", "",
            false
          )
        }
      }
      else -> SubscriptionException("", "",
        false
      )
    }

  }

  /**
   * ErrorState is passed straight through. Any Throwable that is neither ErrorState nor
   * SubscriptionException is rethrown as a RuntimeException instead of being mapped.
   */
  override suspend fun toErrorMessage(e: Throwable): ErrorMessage = when (e) {
    is ErrorState -> ErrorMessage(
      title = e.title,
      message = e.message
    )
    is SubscriptionException -> {
      if (e.isServerError) {
        ErrorMessage(
          title = e.title,
          message = e.message
        )
      } else {
        ErrorMessage(
          title = context.getString(R.string.subscription_error_connection_title),
          message = context.getString(R.string.subscription_error_connection_message)
        )
      }
    }
    else -> throw RuntimeException("Unknown subscription error")
  }

  override suspend fun getSubscriptionInfo(): SubscriptionInfo {
    return subscriptionDomain.getSubscriptionInfo()
  }

  private var debugEnabled: Boolean = false

  override fun setDebugEnabled(debugEnabled: Boolean) {
    this.debugEnabled = debugEnabled
  }

  override fun isDebugEnabled(): Boolean {
    return debugEnabled
  }

  /**
   * Returns true only when at least one activity resolves the intent under default matching, and a
   * null intent gives false.
   */
  override suspend fun canHandleIntent(intent: Intent?): Boolean {

    if (intent == null) {
      return false
    }

    val packageManager: PackageManager = context.packageManager
    val activities: List<ResolveInfo> =
      packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    val isIntentSafe: Boolean = activities.isNotEmpty()

    return isIntentSafe
  }
}
