/*
 * An immutable Room row for one tracking profile. Every column is a final field set once in the
 * constructor and read through a getter. Room builds rows through that constructor by matching
 * parameter names to field names. The social network is a String column, and the ringtone needs a
 * type converter.
 */
package live.cupcake.android.netwa.tracking.mapping.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone;

/**
 * A profile as this device stores it, so that its ringtone, notification channel and place in the
 * list survive a reload. The social network is stored by its enum name.
 */
@Entity(tableName = "tracking_profiles")
public class TrackingProfileEntity {

    @PrimaryKey
    private final long id;
    @NonNull
    private final String socialNetwork;
    @NonNull
    private final String profileId;
    @NonNull
    private final String name;
    @NonNull
    private final String avatar;
    /**
     * Stored as given, with no unit conversion here.
     */
    private final long lastOnline;
    @NonNull
    private final String onlineStats;
    private final boolean isPushNotificationEnabled;
    private final int onlineStatusColor;
    private final String notificationChannelId;
    private final boolean isOnline;
    /**
     * The profile's place in the list. Nothing in this class enforces order or uniqueness.
     */
    private final int position;
    /**
     * Room cannot store a Ringtone directly. RingtoneConverter turns it into JSON text.
     */
    @NonNull
    private final Ringtone ringtone;

    /**
     * Parameter names must stay equal to the field names for Room to use this constructor. The
     * order differs from TrackingProfile's, with isOnline and position after the channel id and
     * ringtone last, so callers should check each argument's position.
     */
    public TrackingProfileEntity(long id, @NonNull String socialNetwork, @NonNull String profileId,
                                 @NonNull String name, @NonNull String avatar, long lastOnline,
                                 @NonNull String onlineStats, boolean isPushNotificationEnabled,
                                 int onlineStatusColor, String notificationChannelId,
                                 boolean isOnline, int position, @NonNull Ringtone ringtone) {
        this.id = id;
        this.socialNetwork = socialNetwork;
        this.profileId = profileId;
        this.name = name;
        this.avatar = avatar;
        this.lastOnline = lastOnline;
        this.onlineStats = onlineStats;
        this.isPushNotificationEnabled = isPushNotificationEnabled;
        this.onlineStatusColor = onlineStatusColor;
        this.notificationChannelId = notificationChannelId;
        this.isOnline = isOnline;
        this.position = position;
        this.ringtone = ringtone;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getSocialNetwork() {
        return socialNetwork;
    }

    @NonNull
    public String getProfileId() {
        return profileId;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getAvatar() {
        return avatar;
    }

    public long getLastOnline() {
        return lastOnline;
    }

    @NonNull
    public String getOnlineStats() {
        return onlineStats;
    }

    public boolean isPushNotificationEnabled() {
        return isPushNotificationEnabled;
    }

    public int getOnlineStatusColor() {
        return onlineStatusColor;
    }

    public String getNotificationChannelId() {
        return notificationChannelId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public int getPosition() {
        return position;
    }

    @NonNull
    public Ringtone getRingtone() {
        return ringtone;
    }
}
