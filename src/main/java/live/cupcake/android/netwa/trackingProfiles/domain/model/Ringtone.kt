package live.cupcake.android.netwa.trackingProfiles.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A notification sound; an empty [uri] stands for vibration only.
 */
@Parcelize
data class Ringtone(val name: String, val uri: String) : Parcelable
