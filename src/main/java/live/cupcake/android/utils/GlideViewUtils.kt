package live.cupcake.android.utils

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Glide's request manager for a view, or null where the view has none (its activity is gone).
 */
class GlideViewUtils {
    companion object {
        fun requestManagerFor(view: View): RequestManager? =
            try {
                Glide.with(view)
            } catch (e: IllegalArgumentException) {
                null
            }
    }
}
