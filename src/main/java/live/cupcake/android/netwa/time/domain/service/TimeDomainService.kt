/*
 * Builds a profile's status line from string resources. Online wins over everything. A missing or
 * non-positive last-online time gives the offline text. Otherwise the text names today or
 * yesterday with the time, or else the full date, all judged against the given calendar.
 */
package live.cupcake.android.netwa.time.domain.service

import android.content.Context
import com.yanva.track.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Tells a profile's status as text: online, or when it was last online ([lastOnline] in ms, 0 when
 * unknown) as seen at [now].
 */
class TimeDomainService(private val context: Context) {

    fun getStatusText(isOnline: Boolean, lastOnline: Long, now: Calendar): String {
        if (isOnline) return context.getString(R.string.tracking_profiles_status_online)
        // Zero or any negative value is treated as unknown.
        if (lastOnline <= 0L) return context.getString(R.string.tracking_profiles_status_offline)
        // Cloning leaves now unchanged and keeps its time zone, so both calendars count days the
        // same way.
        val seen = (now.clone() as Calendar).apply { timeInMillis = lastOnline }
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(seen.time)
        // add rolls across the year boundary: on the first day of a year, yesterday becomes the
        // last day of the previous year.
        val yesterday = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
        // Today is checked before yesterday. With now at 10:00 on day 100 and seen at 23:30 on day
        // 99, the result is the yesterday text with 23:30.
        return when {
            isSameDay(seen, now) -> context.getString(R.string.tracking_profiles_status_today, time)
            isSameDay(seen, yesterday) -> context.getString(R.string.tracking_profiles_status_yesterday, time)
            else -> context.getString(
                R.string.tracking_profiles_status_date,
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(seen.time)
            )
        }
    }

    /**
     * A day of the year alone would match the same date in another year, so the year is compared
     * too.
     */
    private fun isSameDay(first: Calendar, second: Calendar) =
        first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
}
