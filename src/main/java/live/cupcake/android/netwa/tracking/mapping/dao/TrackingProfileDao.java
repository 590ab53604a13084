/*
 * Room DAO for the tracking_profiles table. It reads all rows or one row by id, writes rows by
 * replacement, and deletes rows by id.
 */
package live.cupcake.android.netwa.tracking.mapping.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import live.cupcake.android.netwa.tracking.mapping.entity.TrackingProfileEntity;

@Dao
public interface TrackingProfileDao {

    @Query("SELECT * FROM tracking_profiles")
    List<TrackingProfileEntity> getAll();

    /**
     * Room returns null when no row has this id.
     */
    @Query("SELECT * FROM tracking_profiles WHERE id = :id")
    TrackingProfileEntity getById(long id);

    /**
     * REPLACE swaps a row whose primary key already exists for the new one in full, so the caller
     * must pass every field it wants kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TrackingProfileEntity> entities);

    @Query("DELETE FROM tracking_profiles WHERE id = :id")
    void deleteById(long id);
}
