/*
 * Manages Android notification channels and a DAO table that links integer channel ids to
 * notification ids. Channel operations go through the nullable NotificationManager, and when it is
 * null they do nothing and return false or null. To change a sound, the current channel is copied
 * under a fresh random UUID with the new sound, that copy is registered, and the old channel is
 * deleted. Callers must therefore keep the returned id.
 */
package live.cupcake.android.netwa.notification.local

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.content.ContextCompat
import com.yanva.track.R
import java.util.UUID
import live.cupcake.android.netwa.notification.domain.gateway.NotificationGateway
import live.cupcake.android.netwa.notification.local.dao.ChannelDao
import live.cupcake.android.netwa.notification.local.entity.ChannelEntry

class PushNotificationLocalGateway(
    private val context: Context,
    private val notificationManager: NotificationManager?,
    private val channelDao: ChannelDao
) : NotificationGateway {
    /**
     * Only the name, importance, lights, vibration and sound settings are carried onto the new id.
     */
    private fun copyChannel(channel: NotificationChannel, newChannelId: String) =
        NotificationChannel(newChannelId, channel.name, channel.importance).apply {
            enableLights(channel.shouldShowLights())
            lightColor = channel.lightColor
            enableVibration(channel.shouldVibrate())
            vibrationPattern = channel.vibrationPattern
            setSound(channel.sound, channel.audioAttributes)
        }

    /**
     * Built with high importance, lights, vibration and the system default notification sound,
     * with no audio attributes.
     */
    private fun createDefaultChannel(channelId: String?, name: String): NotificationChannel =
        NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH).apply {
            enableLights(true)
            lightColor = ContextCompat.getColor(context, R.color.daisyBush)
            enableVibration(true)
            vibrationPattern = longArrayOf(0, 250, 250, 250)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null)
        }

    override suspend fun deleteChannelById(channelId: Int) = channelDao.deleteById(channelId)

    /**
     * Returns true whenever a manager exists, whether or not a channel had that id.
     */
    override suspend fun deleteChannel(channelId: String?) = notificationManager?.run {
        deleteNotificationChannel(channelId)
        true
    } ?: false

    override suspend fun getIdsFor(notificationId: Long): List<Int> =
        channelDao.getEntriesFor(notificationId).map { it.channelId }

    /**
     * Stores one entry per pair, which getIdsFor later reads back by notification id.
     */
    override suspend fun saveChannelId(channelId: Int, notificationId: Long) =
        channelDao.insertAll(ChannelEntry(channelId, notificationId))

    // Replaces the channel with a copy under a new id that uses the given sound.
    override suspend fun updateChannelSound(channelId: String?, sound: String?): String? {
        return notificationManager?.run {
            val newChannelId = UUID.randomUUID().toString()
            // With no channel under the old id, a default one is built instead, named "User " plus
            // the new UUID.
            val channel = getNotificationChannel(channelId)
                ?.let { currentChannel -> copyChannel(currentChannel, newChannelId) }
                ?: createDefaultChannel(newChannelId, java.lang.String.format("User %s", newChannelId))

            // The given sound replaces any copied sound before the channel is registered.
            channel.apply { setSound(Uri.parse(sound), null) }.let(::createNotificationChannel)
            // Deleting after creating means the old channel is removed only once its replacement
            // exists.
            deleteChannel(channelId)
            newChannelId
        }
    }

    /**
     * Returns the given id on success, or null without a manager; a null name falls back to "User
     * " plus the id.
     */
    override suspend fun createChannel(channelId: String?, name: String?): String? {
        notificationManager?.run {
            createNotificationChannel(
                createDefaultChannel(
                    channelId,
                    name ?: java.lang.String.format("User %s", channelId)
                )
            )
            return channelId
        }
        return null
    }
}
