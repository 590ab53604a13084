package live.cupcake.android.netwa.trackingProfiles.gateway.dto

/** The server's list of the account's profiles. */
class TrackingProfileListResponse(val profiles: List<TrackingProfileResponse>?)

/** One profile as the server gives it: [online] and [needPush] are 1 or 0, [lastOnline] in ms. */
class TrackingProfileResponse(
    val pid: Long?,
    val network: String?,
    val profileId: String?,
    val name: String?,
    val photo: String?,
    val online: Int?,
    val needPush: Int?,
    val lastOnline: Long?,
    val onlineStats: String?,
    val onlineStatusColor: OnlineStatusColorResponse?
)

/** A colour as fractions from 0 to 1, written as text. */
class OnlineStatusColorResponse(
    val alpha: String?,
    val red: String?,
    val green: String?,
    val blue: String?
)

class PackagesInfoResponse(
    val relevant: List<String>?,
    val deprecated: List<String>?,
    val malware: List<String>?
)

class PushNotificationRequest(val enabled: Boolean)
