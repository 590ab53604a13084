package live.cupcake.android.netwa.core.errors

/**
 * A failure that carries the title and message to show for it.
 */
open class ErrorState(val title: String, override val message: String) : Exception(message)
