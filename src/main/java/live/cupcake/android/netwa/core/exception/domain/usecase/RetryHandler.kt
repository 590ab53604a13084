/*
 * Runs network calls and keeps any call that throws IOException under a fresh random key, until
 * retry or dismiss removes it.
 */
package live.cupcake.android.netwa.core.exception.domain.usecase

import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** A call that failed on the network and is kept under [key]. */
class RetryableException(val key: String, cause: IOException) : Exception(cause)

class RetryHandler : IRetryHandler {

    private val calls = ConcurrentHashMap<String, suspend () -> Any?>()

    override suspend fun autoRetrying(call: suspend () -> Any?) {
        try {
            call()
        } catch (e: IOException) {
            val key = UUID.randomUUID().toString()
            calls[key] = call
            throw RetryableException(key, e)
        }
    }

    override suspend fun retry(key: String) {
        // The call is removed before it is rerun, so a repeat failure is stored under a new key;
        // an unknown key does nothing.
        calls.remove(key)?.let { autoRetrying(it) }
    }

    override fun dismiss(key: String) {
        calls.remove(key)
    }
}
