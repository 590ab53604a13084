package live.cupcake.android.netwa.profiles.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import live.cupcake.android.netwa.notification.local.dao.ChannelDao;
import live.cupcake.android.netwa.notification.local.entity.ChannelEntry;
import live.cupcake.android.netwa.tracking.mapping.dao.TrackingProfileDao;
import live.cupcake.android.netwa.tracking.mapping.entity.RingtoneConverter;
import live.cupcake.android.netwa.tracking.mapping.entity.TrackingProfileEntity;

/**
 * What this device keeps of the profiles and of the notifications posted for them.
 */
@Database(entities = {TrackingProfileEntity.class, ChannelEntry.class}, version = 1, exportSchema = false)
@TypeConverters(RingtoneConverter.class)
public abstract class ProfilesDatabase extends RoomDatabase {

    public abstract TrackingProfileDao trackingProfileDao();

    public abstract ChannelDao channelDao();
}
