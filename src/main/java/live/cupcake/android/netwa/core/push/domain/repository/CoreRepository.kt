package live.cupcake.android.netwa.core.push.domain.repository

import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import live.cupcake.android.netwa.core.push.gateway.PushApi
import live.cupcake.android.netwa.core.push.gateway.PushTokenRequest

/**
 * Sends this install's current push token to the server.
 */
class CoreRepository(private val api: PushApi) {

    suspend fun updateFMCToken() {
        val token = suspendCancellableCoroutine<String> { continuation ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) continuation.resume(task.result)
                else continuation.resumeWithException(task.exception ?: IllegalStateException("No push token"))
            }
        }
        api.updateToken(PushTokenRequest(token))
    }
}
