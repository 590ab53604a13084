package live.cupcake.android.netwa.core.exception.domain.model

/**
 * The server's error body: {"error": {"title": ..., "message": ...}}.
 */
class ErrorResponse(val error: Error?) {
    class Error(val title: String?, val message: String?)
}
