package live.cupcake.android.netwa.core.exception.domain.usecase

/**
 * Keeps the calls that failed on the network so that they can be run again or dropped.
 */
interface IRetryHandler {
    /** Runs [call]; a network failure is kept and rethrown as a [RetryableException]. */
    suspend fun autoRetrying(call: suspend () -> Any?)

    suspend fun retry(key: String)

    fun dismiss(key: String)
}
