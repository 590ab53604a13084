/*
 * Builds the ringtone choices for a profile's notifications. It puts two fixed entries first, the
 * default notification sound and vibration, then adds every notification sound that
 * RingtoneManager's cursor yields, in cursor order.
 */
package live.cupcake.android.netwa.trackingProfiles.gateway

import android.content.Context
import android.media.RingtoneManager
import com.yanva.track.R
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone

/**
 * The sounds a profile's notifications can have: the default one, vibration only (an empty uri),
 * and the device's notification sounds.
 */
class RingtoneGateway(private val context: Context) {

    fun getRingtones(): List<Ringtone> {
        // The default sound's uri is read at each call, so it follows the device setting of that
        // moment.
        val ringtones = mutableListOf(
            Ringtone(
                context.getString(R.string.tracking_profiles_default),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()
            ),
            Ringtone(context.getString(R.string.tracking_profiles_vibration), "")
        )
        // Setting the type limits the cursor to notification sounds.
        val manager = RingtoneManager(context).apply { setType(RingtoneManager.TYPE_NOTIFICATION) }
        // use closes the cursor after the loop, even if reading throws.
        manager.cursor.use { cursor ->
            while (cursor.moveToNext()) {
                // The title comes from the cursor's current row, and the uri from the same
                // position, so the two always belong together.
                ringtones += Ringtone(
                    cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    manager.getRingtoneUri(cursor.position).toString()
                )
            }
        }
        return ringtones
    }
}
