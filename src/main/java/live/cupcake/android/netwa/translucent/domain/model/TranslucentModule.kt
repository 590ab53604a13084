package live.cupcake.android.netwa.translucent.domain.model

import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * A page the translucent overlay can show.
 */
abstract class TranslucentModule : Parcelable {
    abstract fun createFragment(): Fragment
}
