/*
 * Checks pieces of the statistics screen on their own, using Robolectric's application context. It
 * covers the angles of a clock sector, a day label from an earlier year, and whether the hint view
 * with a circle hole and a stroke draws. Times are built from the current calendar by today(), so
 * the expectations hold on any date.
 */
package live.cupcake.android.netwa.statistics

import android.graphics.Bitmap
import android.graphics.Canvas
import com.yanva.track.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import live.cupcake.android.netwa.statistics.domain.model.ClockTime
import live.cupcake.android.netwa.statistics.domain.model.TimeInterval
import live.cupcake.android.netwa.statistics.ui.view.HoleView
import live.cupcake.android.netwa.statistics.ui.view.clockPie.ClockPieSegment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the statistics screen draws and labels: the dial's sectors, the day names, the hint's hole. */
@RunWith(RobolectricTestRunner::class)
class StatisticsPartsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sectorAcrossTwelveSweepsForwardFromItsStart() {
        val segment = ClockPieSegment(TimeInterval(today(11), today(13)))
        // At thirty degrees per hour, 11:00 starts at 11 × 30 = 330 and two hours sweep 60. The
        // sector therefore runs forward past twelve instead of wrapping backwards.
        assertEquals(330f, segment.startAngle, 0.01f)
        assertEquals(60f, segment.sweep, 0.01f)
    }

    @Test
    fun sameDayOfMonthInAnotherYearIsNamedByDate() {
        val yearAgo = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
        val format = SimpleDateFormat("d MMMM yyyy", Locale.US)
        // A day a year ago is expected in the given date format rather than as a relative name.
        assertEquals(format.format(Date(yearAgo)), ClockTime(yearAgo).formatDay(context, format))
    }

    @Test
    fun circleHoleWithStrokeDraws() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.holeShape, "circle")
            .addAttribute(R.attr.holeStrokeWidth, "4px")
            .build()
        val hole = HoleView(context, attrs).apply { layout(0, 0, 100, 100) }
        // No assertion follows: the test passes when draw completes on a 100 by 100 bitmap without
        // throwing.
        hole.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
    }

    private fun today(hour: Int) = ClockTime(Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }.timeInMillis)
}
