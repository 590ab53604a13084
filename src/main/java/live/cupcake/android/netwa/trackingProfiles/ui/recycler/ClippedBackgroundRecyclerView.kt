package live.cupcake.android.netwa.trackingProfiles.ui.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose outline is its background's, so that with clipToOutline its rows are cut to the
 * background's rounded shape.
 */
class ClippedBackgroundRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    init {
        outlineProvider = ViewOutlineProvider.BACKGROUND
    }
}
