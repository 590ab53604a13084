package live.cupcake.android.netwa.infrastructure.prompt

import android.os.Bundle
import androidx.navigation.NavArgs
import live.cupcake.android.utils.NullableInt

/**
 * The prompt's title, optional message and image, and the OK text given under "button".
 */
data class PromptArgs(
    val title: String,
    val message: String?,
    val image: NullableInt?,
    val okText: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromptArgs {
            bundle.classLoader = NullableInt::class.java.classLoader
            return PromptArgs(
                bundle.getString("title") ?: "",
                bundle.getString("message"),
                bundle.getParcelable("image"),
                bundle.getString("button")
            )
        }
    }
}
