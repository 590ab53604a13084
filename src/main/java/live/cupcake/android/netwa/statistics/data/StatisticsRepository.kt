package live.cupcake.android.netwa.statistics.data

import java.util.Calendar
import live.cupcake.android.netwa.statistics.domain.model.ClockTime
import live.cupcake.android.netwa.statistics.domain.model.ProfileStatistics
import live.cupcake.android.netwa.statistics.domain.model.TimeInterval
import live.cupcake.android.netwa.statistics.gateway.StatisticsApi

class StatisticsRepository(private val api: StatisticsApi) {

    /**
     * The profile [pid] on the day that starts at [dayStart]. An interval that goes on ends now
     * and is online.
     */
    suspend fun getDay(pid: Long, dayStart: Long): ProfileStatistics {
        val dayEnd = Calendar.getInstance().apply {
            timeInMillis = dayStart
            add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
        val response = api.getStatistics(pid, dayStart, dayEnd)
        val intervals = response.intervals.orEmpty().map { interval ->
            val start = ClockTime(interval.start)
            if (interval.end == null) {
                TimeInterval(start, start).endingNow().apply { setOnline(true) }
            } else {
                TimeInterval(start, ClockTime(interval.end))
            }
        }
        return ProfileStatistics(response.name.orEmpty(), response.online == 1, response.lastOnline ?: 0L, intervals)
    }
}
