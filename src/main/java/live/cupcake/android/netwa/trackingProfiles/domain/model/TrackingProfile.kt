package live.cupcake.android.netwa.trackingProfiles.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import live.cupcake.android.netwa.socialNetworks.domain.model.SocialNetworkType

/**
 * A followed person on one messenger ([id] is the server's), with what this device keeps for it:
 * its ringtone, its notification channel and its place in the list.
 */
@Parcelize
data class TrackingProfile(
    val id: Long,
    val socialNetwork: SocialNetworkType,
    val profileId: String,
    val name: String,
    val avatar: String,
    val isOnline: Boolean,
    val statusText: String,
    val lastOnline: Long,
    val onlineStats: String,
    var isPushNotificationEnabled: Boolean,
    val onlineStatusColor: Int,
    val ringtone: Ringtone,
    val notificationChannelId: String?,
    val position: Int
) : Parcelable
