package live.cupcake.android.netwa.core.errors

/**
 * A failed subscription call. A server error carries the server's own title and message; any
 * other failure is shown as a connection error.
 */
class SubscriptionException(
    val title: String,
    override val message: String,
    val isServerError: Boolean
) : Exception(message)
