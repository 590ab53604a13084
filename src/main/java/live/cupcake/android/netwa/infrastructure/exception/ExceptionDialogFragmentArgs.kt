package live.cupcake.android.netwa.infrastructure.exception

import android.os.Bundle
import androidx.navigation.NavArgs
import live.cupcake.android.netwa.core.exception.domain.model.AlertConfig

data class ExceptionDialogFragmentArgs(val config: AlertConfig) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExceptionDialogFragmentArgs {
            bundle.classLoader = AlertConfig::class.java.classLoader
            return ExceptionDialogFragmentArgs(
                bundle.getParcelable("config")
                    ?: throw IllegalArgumentException("Required argument \"config\" is missing")
            )
        }
    }
}
