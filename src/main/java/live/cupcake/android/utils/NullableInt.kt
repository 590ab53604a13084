package live.cupcake.android.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An optional int (a resource or destination id) that can travel in a Bundle.
 */
@Parcelize
data class NullableInt(val value: Int?) : Parcelable
