package live.cupcake.android.netwa.core.exception.domain.usecase

import live.cupcake.android.netwa.core.exception.domain.model.AlertConfig

/**
 * Tells what the exception dialog shows for a failure.
 */
interface IAlertResolver {
    fun resolve(throwable: Throwable): AlertConfig
}
