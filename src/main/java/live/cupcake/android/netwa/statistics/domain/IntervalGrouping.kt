package live.cupcake.android.netwa.statistics.domain

import live.cupcake.android.netwa.statistics.domain.model.ClockTime
import live.cupcake.android.netwa.statistics.domain.model.TimeInterval
import live.cupcake.android.netwa.statistics.domain.model.TimeIntervalCollection
import kotlin.math.max
import kotlin.math.min

/**
 * The intervals that overlap [from, to), each cut to it (an end is cut to the last millisecond
 * before [to], so that it stays on the same 12-hour dial). An interval whose end is cut is no
 * longer online.
 */
fun List<TimeInterval>.within(from: Long, to: Long): List<TimeInterval> =
    filter { it.end.millis > from && it.start.millis < to }.map { interval ->
        if (interval.start.millis >= from && interval.end.millis < to) {
            interval
        } else {
            interval.copy(ClockTime(max(interval.start.millis, from)), ClockTime(min(interval.end.millis, to - 1)))
                .apply { setOnline(interval.isOnline() && interval.end.millis < to) }
        }
    }

/**
 * Groups intervals in time order: an interval joins the previous group when the previous
 * interval's [TimeInterval.isNextWithinGap] holds for it. The group that ends with an online
 * interval is the ongoing one.
 */
fun groupIntervals(intervals: List<TimeInterval>): List<TimeIntervalCollection> {
    val runs = mutableListOf<MutableList<TimeInterval>>()
    intervals.forEach { interval ->
        val run = runs.lastOrNull()
        if (run != null && run.last().isNextWithinGap(interval)) run.add(interval) else runs.add(mutableListOf(interval))
    }
    return runs.map { run -> TimeIntervalCollection(run).apply { setOngoing(run.last().isOnline()) } }
}
