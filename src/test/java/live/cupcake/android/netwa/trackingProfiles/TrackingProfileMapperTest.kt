/*
 * Checks how TrackingProfileMapper and TimeDomainService turn profile data into a status colour
 * and a status text, using Robolectric's application context. colorOf parses a one-profile
 * response with Gson, maps it, and returns that profile's status colour. The status-text test
 * passes a fixed now and last-seen times built from it.
 */
package live.cupcake.android.netwa.trackingProfiles

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.yanva.track.R
import java.util.Calendar
import live.cupcake.android.netwa.time.domain.service.TimeDomainService
import live.cupcake.android.netwa.tracking.mapping.TrackingProfileMapper
import live.cupcake.android.netwa.trackingProfiles.gateway.dto.TrackingProfileListResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules of a profile's status colour and status text. */
@RunWith(RobolectricTestRunner::class)
class TrackingProfileMapperTest {

    private val context = RuntimeEnvironment.getApplication()
    private val time = TimeDomainService(context)
    private val mapper = TrackingProfileMapper(context, time)

    private fun colorOf(color: String) = mapper.toTrackingProfiles(
        Gson().fromJson("""{"profiles":[{"onlineStatusColor":$color}]}""", TrackingProfileListResponse::class.java)
    ).single().onlineStatusColor

    @Test
    fun colourScalesFractionsAndFallsBackWhenAPartIsMissing() {
        // Colour parts are fractions of 255: red 0.5 becomes 127, so the fraction is not rounded
        // up, and 1 becomes 255.
        assertEquals(Color.argb(255, 127, 0, 255), colorOf("""{"alpha":"1","red":"0.5","green":"0","blue":"1"}"""))
        assertEquals(
            ContextCompat.getColor(context, R.color.portage),
            colorOf("""{"alpha":"1","red":"0.5","green":"0"}""")
        )
    }

    @Test
    fun statusTextTellsOnlineTodayYesterdayAndEarlier() {
        val now = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 1, 10, 0) }
        fun at(year: Int, month: Int, day: Int, hour: Int) =
            (now.clone() as Calendar).apply { set(year, month, day, hour, 5) }.timeInMillis

        // An online profile reads "online" whatever its last-seen time.
        assertEquals("online", time.getStatusText(true, at(2023, Calendar.MAY, 1, 9), now))
        assertEquals("last seen today at 08:05", time.getStatusText(false, at(2024, Calendar.JANUARY, 1, 8), now))
        assertEquals("last seen yesterday at 23:05", time.getStatusText(false, at(2023, Calendar.DECEMBER, 31, 23), now))
        // Two days back, the text gives the date as dd.MM.yyyy with no time.
        assertEquals("last seen 30.12.2023", time.getStatusText(false, at(2023, Calendar.DECEMBER, 30, 23), now))
        // A last-seen time of zero reads as "offline".
        assertEquals("offline", time.getStatusText(false, 0L, now))
    }
}
