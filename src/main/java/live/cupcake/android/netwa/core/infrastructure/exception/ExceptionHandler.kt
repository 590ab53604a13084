package live.cupcake.android.netwa.core.infrastructure.exception

import androidx.lifecycle.ViewModel
import live.cupcake.android.netwa.core.exception.domain.model.ExceptionAction
import live.cupcake.android.utils.LiveEvent

/**
 * Shared by the activity's screens: the exception dialog dispatches the pressed action, and the
 * screen that failed observes it.
 */
class ExceptionHandler : ViewModel() {

    val exceptionActions = LiveEvent<ExceptionAction>()

    val dispatcher = Dispatcher()

    inner class Dispatcher {
        fun dispatch(action: ExceptionAction?) {
            if (action != null) exceptionActions.post(action)
        }
    }
}
