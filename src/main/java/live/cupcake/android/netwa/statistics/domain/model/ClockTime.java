/*
 * Wraps an epoch-millisecond instant and splits it once into hour, minute and second in the
 * device's default time zone, keeping the Calendar for date checks. formatDay uses the kept
 * calendar to choose a today or yesterday label before falling back to a supplied date formatter.
 * Equality, hashing and compareSeconds rest on the millisecond value, while the two text formats
 * use the cached fields.
 */
package live.cupcake.android.netwa.statistics.domain.model;

import android.content.Context;

import com.yanva.track.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Time of a day
 */
public final class ClockTime {

    private final int hour;
    private final int minute;
    private final int second;
    private final long millis;
    private final Calendar calendar;

    public ClockTime(long millis) {
        this.millis = millis;
        // Calendar.getInstance uses the default time zone, so the same millis can give different
        // hour fields on devices in different zones.
        this.calendar = Calendar.getInstance();
        this.calendar.setTimeInMillis(millis);
        // Hour of day of the given time.
        this.hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        this.calendar.setTimeInMillis(millis);
        // Minute of the given time.
        this.minute = this.calendar.get(Calendar.MINUTE);
        this.calendar.setTimeInMillis(millis);
        // Second of the given time.
        this.second = this.calendar.get(Calendar.SECOND);
    }

    /**
     * @return true if the year and day of year match [day]'s.
     */
    private boolean isSameDay(Calendar day) {
        // YEAR together with DAY_OF_YEAR identifies one calendar date without comparing month and
        // day separately.
        return this.calendar.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && this.calendar.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * @return true if the date is today's.
     */
    private boolean isToday() {
        Calendar currentTime = Calendar.getInstance();
        return isSameDay(currentTime);
    }

    /**
     * @return true if the date is yesterday's.
     */
    private boolean isYesterday() {
        Calendar currentTime = Calendar.getInstance();
        // Adding -1 to the day rolls back across month and year boundaries, so on January 1 this
        // matches December 31 of the previous year.
        currentTime.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDay(currentTime);
    }

    public final int compareSeconds(ClockTime other) {
        // Integer division drops the milliseconds first, so 1999 ms and 1000 ms both give second 1
        // and compare as equal (0).
        long thisSeconds = this.millis / 1000;
        long otherSeconds = other.millis / 1000;
        return (thisSeconds < otherSeconds ? -1 : (thisSeconds == otherSeconds ? 0 : 1));
    }

    /**
     * Formats day for UI.
     *
     * @param context       context for string resources.
     * @param dateFormatter Date formatter.
     * @return Formatted day: the "today" or "yesterday" label, else the formatted date.
     */
    public final String formatDay(Context context, SimpleDateFormat dateFormatter) {
        String result;
        // Today is tested before yesterday, and only instants on neither day reach the formatter,
        // which formats the kept calendar's date.
        if (isToday()) {
            result = context.getString(R.string.statistics_today);
        } else if (isYesterday()) {
            result = context.getString(R.string.statistics_yesterday);
        } else {
            result = dateFormatter.format(this.calendar.getTime());
        }
        return result;
    }

    public final int getHour() {
        return hour;
    }

    public final int getMinute() {
        return minute;
    }

    public final int getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ClockTime) {
                ClockTime clockTime = (ClockTime) other;
                // Only millis decides equality, matching hashCode, so two instants in the same
                // second but with different milliseconds are unequal even though compareSeconds
                // returns 0.
                if (this.millis == clockTime.millis) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final long getMillis() {
        return millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.millis);
    }

    public final String formatWithSeconds() {
        // Single-digit fields get a leading zero: hour 9, minute 5, second 7 gives "09:05:07".
        String prefixH = this.hour >= 10 ? "" : "0";
        String stringH = String.valueOf(this.hour);
        String prefixM = this.minute >= 10 ? "" : "0";
        String stringM = String.valueOf(this.minute);
        String prefixS = this.second >= 10 ? "" : "0";
        String stringS = String.valueOf(this.second);

        return ((prefixH + stringH + ":" + prefixM + stringM + ":" + prefixS) + stringS);
    }

    @Override
    public String toString() {
        String prefixH = this.hour >= 10 ? "" : "0";
        String stringH = String.valueOf(this.hour);
        String prefixM = this.minute >= 10 ? "" : "0";
        String stringM = String.valueOf(this.minute);
        // Seconds are left out here, so 9:05:07 prints as "09:05".
        return prefixH + stringH + ":" + prefixM + stringM;
    }
}
