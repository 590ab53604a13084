package live.cupcake.android.netwa.notification.local.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A posted notification's id ([channelId]) and the id of the profile it was posted for.
 */
@Entity(tableName = "channel_entries")
public class ChannelEntry {

    @PrimaryKey
    private final int channelId;
    private final long notificationId;

    public ChannelEntry(int channelId, long notificationId) {
        this.channelId = channelId;
        this.notificationId = notificationId;
    }

    public int getChannelId() {
        return channelId;
    }

    public long getNotificationId() {
        return notificationId;
    }
}
