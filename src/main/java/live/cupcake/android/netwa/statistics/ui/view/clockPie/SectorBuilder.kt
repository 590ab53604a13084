package live.cupcake.android.netwa.statistics.ui.view.clockPie

import live.cupcake.android.netwa.statistics.domain.model.TimeInterval

/**
 * Builds what the clock draws for one group of intervals.
 */
object SectorBuilder {

    /** One interval over the whole group: from its first start to its last end. */
    fun merge(intervals: List<TimeInterval>): TimeInterval =
        TimeInterval(intervals.first().start, intervals.last().end)

    /**
     * The group's labels: a long group (one drawn highlighted) gets its start and its end, any
     * other one label with its start in the middle of its sector. The clock counts on this: a
     * highlighted sector owns two badges, the others one.
     */
    fun createBadges(intervals: List<TimeInterval>): List<ClockBadge> {
        val merged = merge(intervals)
        val segment = ClockPieSegment(merged)
        return if (merged.isLongInterval) {
            listOf(
                ClockBadge(segment.startAngle, merged.start.toString()),
                ClockBadge(segment.endAngle, merged.end.toString())
            )
        } else {
            listOf(ClockBadge(segment.midAngle, merged.start.toString()))
        }
    }
}
