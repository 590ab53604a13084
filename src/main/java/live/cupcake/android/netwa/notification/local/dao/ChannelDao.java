package live.cupcake.android.netwa.notification.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import live.cupcake.android.netwa.notification.local.entity.ChannelEntry;

@Dao
public interface ChannelDao {

    @Query("DELETE FROM channel_entries WHERE channelId = :channelId")
    void deleteById(int channelId);

    @Query("SELECT * FROM channel_entries WHERE notificationId = :notificationId")
    List<ChannelEntry> getEntriesFor(long notificationId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ChannelEntry... entries);
}
