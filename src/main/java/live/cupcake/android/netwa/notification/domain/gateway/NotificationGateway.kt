package live.cupcake.android.netwa.notification.domain.gateway

/**
 * The device's notification channels, and the posted notifications kept for each profile.
 */
interface NotificationGateway {
    suspend fun deleteChannelById(channelId: Int)

    suspend fun deleteChannel(channelId: String?): Boolean

    suspend fun getIdsFor(notificationId: Long): List<Int>

    suspend fun saveChannelId(channelId: Int, notificationId: Long)

    /** Moves [channelId] to a new channel that plays [sound]; returns the new channel's id. */
    suspend fun updateChannelSound(channelId: String?, sound: String?): String?

    suspend fun createChannel(channelId: String?, name: String?): String?
}
