/*
 * Seeds a profile with four of yesterday's online intervals on the test server, opens its
 * statistics, and checks how the intervals group in the list and on the clock dial. The day list
 * shows the latest first and merges the 13:00 to 13:10 and 13:20 to 13:30 intervals into one row.
 * Tapping the dial marks and expands the matching row. The night button switches the list to the
 * 9:00 interval. Taps are raw down and up touch events at points computed from a clock time.
 */
package live.cupcake.android.netwa.statistics

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.yanva.track.R
import java.util.Calendar
import kotlin.math.cos
import kotlin.math.sin
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.statistics.ui.view.clockPie.ClockView
import live.cupcake.android.netwa.stub.StatisticsRoutes
import live.cupcake.android.netwa.stub.TrackingServer
import live.cupcake.android.utils.view.ViewUtils
import net.cachapa.expandablelayout.ExpandableLayout
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A profile's intervals of a day, grouped on the clock and in the list. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    private lateinit var app: AppHarness

    @After
    fun tearDown() = app.close()

    @Test
    fun groupsIntervalsOnClockAndList() {
        app = AppHarness()
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)
        val server = app.server!!
        val profile = TrackingServer.Profile(server.nextId(), "WA", "79990000000", "Anna")
        server.account().profiles.add(profile)
        // The gaps 9:20 to 13:00 and 13:30 to 15:00 are long, while 13:10 to 13:20 is only ten
        // minutes, so two of the four intervals share a row.
        StatisticsRoutes.recordOnline(profile, yesterday(9, 0), yesterday(9, 20))
        StatisticsRoutes.recordOnline(profile, yesterday(13, 0), yesterday(13, 10))
        StatisticsRoutes.recordOnline(profile, yesterday(13, 20), yesterday(13, 30))
        StatisticsRoutes.recordOnline(profile, yesterday(15, 0), yesterday(15, 5))

        // The profile was only added on the server, so the statistics screen is reached by
        // navigating with its pid as the id argument.
        app.navController.navigate(R.id.statistics, bundleOf("id" to profile.pid))
        app.waitForDestination(R.id.statistics)
        val view = app.currentFragment!!.requireView()
        tap(view.findViewById(R.id.loop_view), 1f, 1f)
        view.findViewById<View>(R.id.day_button).performClick()
        val list = view.findViewById<RecyclerView>(R.id.time_intervals)
        // Rows read latest first: the single 15:00 interval, then the merged 13:00 group written
        // with dots.
        app.waitUntil { rows(list) == listOf("15:00 - 15:05", "13:00 ... 13:30") }

        // 13:15 lies between the first group's two intervals: its sector spans the whole group.
        val clock = view.findViewById<ClockView>(R.id.clock_view)
        tapClock(clock, 13, 15)
        app.waitUntil { marked(list) == listOf(false, true) && expanded(list.getChildAt(1)) }
        // 14:00 falls at 60 degrees, between the group ending at 13:30 (45) and 15:00 (90).
        // Nothing is marked and the group row collapses.
        tapClock(clock, 14, 0)
        app.waitUntil { marked(list) == listOf(false, false) && !expanded(list.getChildAt(1)) }
        // 15:02 is 90 + 1 = 91 degrees, inside the 15:00 to 15:05 sector that spans 90 to 92.5.
        tapClock(clock, 15, 2)
        app.waitUntil { marked(list) == listOf(true, false) }

        view.findViewById<View>(R.id.night_button).performClick()
        app.waitUntil { rows(list) == listOf("09:00 - 09:20") }
    }

    private fun yesterday(hour: Int, minute: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, -1)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Reads the interval text of each attached row, in list order.
     */
    private fun rows(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.shortInterval).text.toString() }

    /** Whether each row's header has the selected background. */
    private fun marked(list: RecyclerView): List<Boolean> {
        // Comparing constant states matches drawables loaded from the same resource even when they
        // are different objects.
        val selected = ContextCompat.getDrawable(app.context, R.drawable.group_item_selected)!!.constantState
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.header).background.constantState == selected }
    }

    private fun expanded(row: View) = row.findViewById<ExpandableLayout>(R.id.expandableContainer).isExpanded

    /** Taps the dial halfway out at the time [hour]:[minute]. */
    private fun tapClock(clock: ClockView, hour: Int, minute: Int) {
        // Thirty degrees per hour plus half a degree per minute, so 13:15 gives 1 × 30 + 7.5 =
        // 37.5 degrees.
        val angle = Math.toRadians((hour % 12) * 30 + minute / 2.0)
        val distance = ViewUtils.dpToPx(60f)
        // Zero degrees points up and angles turn clockwise, so x adds the sine and y subtracts the
        // cosine.
        tap(clock, clock.width / 2f + distance * sin(angle).toFloat(), clock.height / 2f - distance * cos(angle).toFloat())
    }

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event follows the down event ten milliseconds later at the same point, so the
        // view receives a tap rather than a move.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
    }
}
