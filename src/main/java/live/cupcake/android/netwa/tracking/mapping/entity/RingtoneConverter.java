/*
 * Room type converters that turn a Ringtone into its JSON text column and back, using Gson.
 */
package live.cupcake.android.netwa.tracking.mapping.entity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone;

/**
 * Stores a ringtone as its JSON text.
 */
public final class RingtoneConverter {

    /**
     * One Gson instance serves both directions.
     */
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromRingtone(Ringtone ringtone) {
        return GSON.toJson(ringtone);
    }

    @TypeConverter
    public static Ringtone toRingtone(String json) {
        // Gson returns null for null input.
        return GSON.fromJson(json, Ringtone.class);
    }
}
