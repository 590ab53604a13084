package live.cupcake.android.utils

import java.util.UUID
import timber.log.Timber

/**
 * Logs failures under a short id that can be shown to the user and matched to the log.
 */
class Logger {

    enum class Mode { LOG }

    fun log(throwable: Throwable, mode: Mode): String {
        val id = UUID.randomUUID().toString().substring(0, 8)
        Timber.e(throwable, "%s [%s]", mode, id)
        return id
    }

    fun logError(throwable: Throwable) {
        log(throwable, Mode.LOG)
    }
}
