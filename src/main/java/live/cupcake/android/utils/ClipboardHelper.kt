package live.cupcake.android.utils

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * What the screens ask of the device: the clipboard, the dispatchers their coroutines run on, and
 * whether the network is there.
 */
class ClipboardHelper(private val context: Context) {

    val clipboardManager: ClipboardManager
        get() = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** The context of each screen's coroutine scopes: the main thread. */
    fun scopeContext(): CoroutineContext = Dispatchers.Main

    fun uiDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /** A copy is confirmed with a toast before Android 13, which shows its own confirmation. */
    fun isCopyToastNeeded(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU

    /** Whether the device has a network connection. */
    @Suppress("DEPRECATION")
    fun isAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
