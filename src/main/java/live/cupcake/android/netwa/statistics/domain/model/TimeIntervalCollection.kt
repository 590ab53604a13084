/*
 * Wraps a list of time intervals together with two view flags, ongoing and expanded, and turns the
 * span into display text. describe joins the first start to the last end. formatRange formats that
 * span with seconds. equals and hashCode cover the list and both flags. copy duplicates every
 * interval and keeps the flags.
 */
package live.cupcake.android.netwa.statistics.domain.model

import android.content.Context
import com.yanva.track.R

class TimeIntervalCollection(collection: List<TimeInterval>) {

    /**
     * Copies the caller's list, so later changes to that list do not reach this collection.
     */
    private val intervals: MutableList<TimeInterval> = ArrayList(collection)

    private var ongoing = false

    private var expanded = false

    fun getIntervals(): List<TimeInterval> {

        return intervals
    }

    fun isOngoing(): Boolean {
        return ongoing
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * An empty list also counts as single.
     */
    fun isSingle() = intervals.size < 2

    fun describe(context: Context): String {

        if (intervals.isEmpty())
            return ""

        // One interval reads "start - end" and several read "start ... end". When the last
        // interval is online, the ending becomes the statistics_online string.
        val separator = if (intervals.size == 1)
            " - "
        else
            " ... "

        val opening = intervals.firstOrNull()?.start.toString()
        val ending =
            if (intervals.lastOrNull()?.isOnline() == true)
                context.getString(R.string.statistics_online)
            else
                intervals.lastOrNull()?.end.toString()

        return opening + separator + ending
    }

    fun formatRange(context: Context): String {

        // With several intervals, a new TimeInterval spans from the first start to the last end. A
        // missing start or end falls back to 0 millis.
        return if (isSingle())
            intervals.firstOrNull()?.formatWithSeconds(context).orEmpty()
        else {

            val opening = ClockTime(intervals.firstOrNull()?.start?.millis ?: 0)

            val ending = ClockTime(intervals.lastOrNull()?.end?.millis ?: 0)

            TimeInterval(opening, ending).formatWithSeconds(context)
        }
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun setOngoing(ongoing: Boolean) {
        this.ongoing = ongoing
    }

    fun copy() : TimeIntervalCollection {

        val copies = intervals.map { it.copy(it.start, it.end) }

        return TimeIntervalCollection(copies).also {
            it.setExpanded(expanded)
            it.setOngoing(ongoing)
        }
    }

    /**
     * Combines the same three fields that equals compares, so equal collections hash equally.
     */
    override fun hashCode(): Int {
        var result = intervals.hashCode()
        result = 31 * result + ongoing.hashCode()
        result = 31 * result + expanded.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TimeIntervalCollection

        if (intervals != other.intervals) return false
        if (ongoing != other.ongoing) return false
        if (expanded != other.expanded) return false

        return true
    }
}
