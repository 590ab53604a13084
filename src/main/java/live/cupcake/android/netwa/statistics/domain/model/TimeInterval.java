/*
 * Pairs a start and end ClockTime and decides at construction whether the span exceeds twenty
 * minutes. A mutable online flag, set after construction, makes both text formats show a localized
 * online label in place of the end time. The flag is not part of equality, hashing, copy or
 * endingNow, so intervals built by those start offline. isNextWithinGap lets a caller test whether
 * the next interval begins less than thirty minutes after this one ends.
 */
package live.cupcake.android.netwa.statistics.domain.model;

import android.content.Context;

import com.yanva.track.R;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

// Interval between two clock times.
public final class TimeInterval {

    private final ClockTime start;
    private final ClockTime end;
    // true if the interval is longer than 20 minutes
    private final boolean longInterval;
    /**
     * Defaults to false and is the only field that can change after construction.
     */
    private boolean online;

    public TimeInterval(ClockTime start, ClockTime end) {
        super();
        this.start = start;
        this.end = end;
        // Strictly greater than 1,200,000 ms: an interval of exactly 20 minutes is not long, while
        // one of 20 minutes and 1 ms is.
        longInterval = end.getMillis() - start.getMillis() > 20 * 60 * 1000;
    }

    public static /* synthetic */ TimeInterval copy$default(TimeInterval timeInterval, ClockTime start, ClockTime end, int mask, Object obj) {
        // Bit 1 of mask keeps this interval's start and bit 2 keeps its end; with mask 3 the copy
        // gets both original times.
        if ((mask & 1) != 0) {
            start = timeInterval.start;
        }
        if ((mask & 2) != 0) {
            end = timeInterval.end;
        }
        return timeInterval.copy(start, end);
    }

    public final TimeInterval copy(ClockTime start, ClockTime end) {
        return new TimeInterval(start, end);
    }

    /**
     * Replaces end time with a current one.
     *
     * @return new interval with the same start, ending now
     */
    public final TimeInterval endingNow() {
        Calendar now = Calendar.getInstance();
        // A new interval is built, so longInterval is recomputed against now and the online flag
        // resets to false.
        return new TimeInterval(this.start, new ClockTime(now.getTimeInMillis()));
    }

    public final ClockTime getEnd() {
        return end;
    }

    public final ClockTime getStart() {
        return start;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TimeInterval) {
                TimeInterval timeInterval = (TimeInterval) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise defers to
                // ClockTime.equals, which compares millis.
                if (Intrinsics.areEqual(this.start, timeInterval.start) && Intrinsics.areEqual(this.end, timeInterval.end)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final boolean isLongInterval() {
        return longInterval;
    }

    public final boolean isOnline() {
        return online;
    }

    public final void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public int hashCode() {
        ClockTime clockTime = this.start;
        // Null-tolerant hash combined as start times 31 plus end, consistent with equals above.
        int result = (clockTime != null ? clockTime.hashCode() : 0) * 31;
        ClockTime clockTime2 = this.end;
        return result + (clockTime2 != null ? clockTime2.hashCode() : 0);
    }

    /**
     * @param nextInterval interval that follows this one
     * @return currentInterval.end within 30 minutes before nextInterval.start
     */
    public final boolean isNextWithinGap(TimeInterval nextInterval) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.end.getMillis());
        // Adds 30 minutes to this end and requires the result to be strictly after the next start:
        // end 10:00 with next start 10:29 gives true, with 10:30 gives false, and a next start
        // before this end is also true.
        calendar.add(Calendar.MINUTE, 30);
        return calendar.getTimeInMillis() > nextInterval.start.getMillis();
    }

    /**
     * Formats interval for UI.
     *
     * @param context context for string resources.
     */
    public final String format(Context context) {
        String from = this.start.toString();
        String until = this.end.toString();
        // While online the end time is replaced, so "09:05 - 10:15" becomes "09:05 - " followed by
        // the online label.
        if (this.online) {
            until = context.getString(R.string.statistics_online);
        }
        return from + " - " + until;
    }

    public final String formatWithSeconds(Context context) {
        String from = this.start.formatWithSeconds();
        String until = this.end.formatWithSeconds();
        if (this.online) {
            until = context.getString(R.string.statistics_online);
        }
        return from + " - " + until;
    }

    @Override
    public String toString() {
        return "TimeInterval(start=" + this.start + ", end=" + this.end + ")";
    }
}
