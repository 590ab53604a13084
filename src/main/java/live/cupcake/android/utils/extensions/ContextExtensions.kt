package live.cupcake.android.utils.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

/**
 * Puts [text] on the clipboard and confirms it with [toastMessage] when [enableToast] is set.
 */
fun Context.copy(
    text: String,
    toastMessage: String?,
    clipboardManager: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager,
    enableToast: Boolean = true
) {
    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text))
    if (enableToast && toastMessage != null) {
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show()
    }
}
