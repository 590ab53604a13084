/*
 * Maps a caught failure to an AlertConfig, choosing the title, message, dialog type and buttons
 * from the failure's class. Every text comes from string resources, except text carried by the
 * failure itself or by the server's error body. Only the fallback path writes to the logger. Its
 * log id ties together the shown message, the support button and the copied text.
 */
package live.cupcake.android.netwa.core.exception.domain.usecase

import android.content.Context
import com.google.gson.Gson
import java.io.IOException
import live.cupcake.android.netwa.core.R
import live.cupcake.android.netwa.core.errors.ErrorState
import live.cupcake.android.netwa.core.errors.SubscriptionException
import live.cupcake.android.netwa.core.exception.domain.model.AlertConfig
import live.cupcake.android.netwa.core.exception.domain.model.ClipboardContent
import live.cupcake.android.netwa.core.exception.domain.model.Dismiss
import live.cupcake.android.netwa.core.exception.domain.model.ErrorResponse
import live.cupcake.android.netwa.core.exception.domain.model.ExceptionType
import live.cupcake.android.netwa.core.exception.domain.model.NetworkDismiss
import live.cupcake.android.netwa.core.exception.domain.model.NetworkRetry
import live.cupcake.android.netwa.core.exception.domain.model.OpenUrl
import live.cupcake.android.utils.Logger
import retrofit2.HttpException

/**
 * A kept network failure offers retry; an error with its own title and message (an [ErrorState],
 * a server's error body, a [SubscriptionException]) shows them; any other failure is logged and
 * offers support with its log id copied.
 */
class AlertResolver(
    private val context: Context,
    private val logger: Logger,
    private val gson: Gson
) : IAlertResolver {

    /**
     * Branches are tried from the top down. A RetryableException holds its IOException as a cause
     * rather than being one, so it never reaches the IOException branch. An HttpException whose
     * body yields no error object falls through to unknown, the same as an unlisted type. Both
     * retry buttons carry the same key, so either one settles the single stored call.
     */
    override fun resolve(throwable: Throwable): AlertConfig = when (throwable) {
        is RetryableException -> AlertConfig(
            context.getString(R.string.network_error_title),
            context.getString(R.string.network_error_message),
            ExceptionType.ALERT,
            NetworkRetry(context.getString(R.string.retry), throwable.key),
            NetworkDismiss(context.getString(R.string.cancel), throwable.key)
        )
        is ErrorState -> notification(throwable.title, throwable.message)
        is SubscriptionException ->
            if (throwable.isServerError) notification(throwable.title, throwable.message)
            else notification(
                context.getString(R.string.subscription_error_connection_title),
                context.getString(R.string.subscription_error_connection_message)
            )
        is IOException -> notification(
            context.getString(R.string.network_error_title),
            context.getString(R.string.network_error_message)
        )
        is HttpException -> serverError(throwable) ?: unknown(throwable)
        else -> unknown(throwable)
    }

    /**
     * Every notification has no main action and one dismiss button labelled with the ok string.
     */
    private fun notification(title: String, message: String) =
        AlertConfig(title, message, ExceptionType.NOTIFICATION, null, Dismiss(context.getString(R.string.ok)))

    /**
     * Returns null when there is no response, no error body, unparsable JSON or no error object;
     * Gson returns null for a null string.
     */
    private fun serverError(exception: HttpException): AlertConfig? {
        val error = try {
            // string() consumes the response body, so this error body cannot be read a second
            // time.
            gson.fromJson(exception.response()?.errorBody()?.string(), ErrorResponse::class.java)?.error
        } catch (e: RuntimeException) {
            null
        }
        // A present error object always yields a notification, even when its title or message is
        // missing; missing parts are shown as empty text.
        return error?.let { notification(it.title ?: "", it.message ?: "") }
    }

    /**
     * Each call logs the throwable again, so use this only for failures that should be recorded.
     */
    private fun unknown(throwable: Throwable): AlertConfig {
        val id = logger.log(throwable, Logger.Mode.LOG)
        // The logged id is both the message's format argument and the clipboard text, so the
        // copied value matches the recorded one.
        return AlertConfig(
            context.getString(R.string.error_title),
            context.getString(R.string.error_message, id),
            ExceptionType.ALERT,
            OpenUrl(context.getString(R.string.error_support), context.getString(R.string.support_link)),
            Dismiss(context.getString(R.string.ok)),
            ClipboardContent(id, context.getString(R.string.error_id_copied))
        )
    }
}
