package live.cupcake.android.netwa.core.exception.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a button of the exception dialog does, with the button's text.
 */
sealed class ExceptionAction : Parcelable {
    abstract val text: String
}

/** Closes the dialog, the top of the back stack. */
@Parcelize
data class Dismiss(override val text: String) : ExceptionAction()

@Parcelize
data class OpenUrl(override val text: String, val url: String) : ExceptionAction()

@Parcelize
data class NavigateTo(override val text: String, val id: Int) : ExceptionAction()

/** Drops the failed network call stored under [key]. */
@Parcelize
data class NetworkDismiss(override val text: String, val key: String) : ExceptionAction()

/** Runs the failed network call stored under [key] again. */
@Parcelize
data class NetworkRetry(override val text: String, val key: String) : ExceptionAction()
