package live.cupcake.android.netwa.core.exception.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the exception dialog shows for a failure. A main action with [clipboardContent] also copies
 * that content.
 */
@Parcelize
data class AlertConfig(
    val title: String,
    val message: String,
    val type: ExceptionType,
    val mainAction: ExceptionAction?,
    val dismissAction: ExceptionAction?,
    val clipboardContent: ClipboardContent? = null
) : Parcelable

/** Text to copy, and the message that confirms the copy. */
@Parcelize
data class ClipboardContent(val content: String, val message: String) : Parcelable
