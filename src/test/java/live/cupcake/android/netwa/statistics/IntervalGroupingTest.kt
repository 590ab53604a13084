package live.cupcake.android.netwa.statistics

import live.cupcake.android.netwa.statistics.domain.groupIntervals
import live.cupcake.android.netwa.statistics.domain.model.ClockTime
import live.cupcake.android.netwa.statistics.domain.model.TimeInterval
import org.junit.Assert.assertEquals
import org.junit.Test

/** An interval joins the group before it when it starts less than 30 minutes after that one ends. */
class IntervalGroupingTest {

    private fun interval(startMinute: Long, endMinute: Long) =
        TimeInterval(ClockTime(startMinute * MINUTE), ClockTime(endMinute * MINUTE))

    @Test
    fun joinsUnderThirtyMinutesApart() {
        val groups = groupIntervals(
            listOf(interval(0, 10), interval(39, 40), interval(70, 80), interval(90, 100))
        )
        // 29 minutes after 0:10 joins, 30 minutes after 0:40 starts a new group.
        assertEquals(listOf(2, 2), groups.map { it.getIntervals().size })
    }

    private companion object {
        const val MINUTE = 60_000L
    }
}
