package live.cupcake.android.netwa.core.exception.domain.model

/**
 * ALERT shows a dialog with plain buttons; NOTIFICATION shows the exception layout with its own
 * action rows.
 */
enum class ExceptionType {
    ALERT,
    NOTIFICATION
}
