/*
 * Checks the profile details sheet and the ringtone sheet, both opened from the first row of the
 * profiles list. Each test starts with openProfiles showing one profile and clicks a button in
 * that row. It reaches the sheet's views through sheet(), which waits for the dialog to show. The
 * ringtone tests also read the stored profile back through the Koin repository and the
 * notification manager, and watch the vibrator's shadow during the preview.
 */
package live.cupcake.android.netwa.trackingProfiles

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yanva.track.R
import kotlinx.coroutines.runBlocking
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.profiles.domain.repository.TrackingProfileRepository
import live.cupcake.android.netwa.stub.TrackingServer
import live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.ChangeRingtoneFragment
import live.cupcake.android.netwa.trackingProfiles.ui.more.TrackingProfilesMoreFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 8 and 9: the profile details sheet, and changing a profile's ringtone. */
@RunWith(RobolectricTestRunner::class)
class ProfileDetailsTest {

    private val app = AppHarness()
    /**
     * The fixed pid 21 identifies this profile both on the server and in the repository lookups
     * below.
     */
    private val anna = TrackingServer.Profile(21, "WA", "79990000001", "Anna")

    @After
    fun tearDown() = app.close()

    @Test
    fun copyPutsTheShownInfoOnTheClipboard() {
        app.openProfiles(anna)
        app.row(0).itemView.findViewById<View>(R.id.details).performClick()
        val sheet = app.sheet<TrackingProfilesMoreFragment>()
        // The sheet shows the stored number with a leading plus, and this shown text is what the
        // copy must produce.
        assertEquals("+79990000001", sheet.findViewById<TextView>(R.id.info).text.toString())

        sheet.findViewById<View>(R.id.copy_button).performClick()
        val clipboard = app.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        app.waitUntil { clipboard.primaryClip?.getItemAt(0)?.text == "+79990000001" }
    }

    @Test
    fun savedRingtoneStaysWithTheProfileAndItsChannel() {
        app.openProfiles(anna)
        val vibration = app.context.getString(R.string.tracking_profiles_vibration)
        var ringtones = openRingtones()
        ringtoneRow(ringtones, vibration).performClick()
        app.sheet<ChangeRingtoneFragment>().findViewById<View>(R.id.save_button).performClick()
        val repository = GlobalContext.get().get<TrackingProfileRepository>()
        // Saving completes asynchronously, so the test polls the repository until the chosen
        // ringtone's name is stored. It then waits for the sheet to close back to the profiles
        // list.
        app.waitUntil { runBlocking { repository.getTrackingProfile(anna.pid) }?.ringtone?.name == vibration }
        app.waitUntil { app.navController.currentDestination?.id == R.id.tracking_profiles }

        // Reopening reloads the list, so the selection checked below comes from the stored profile
        // and not from the old screen.
        app.reopenProfiles()
        app.waitUntil { app.profilesList().childCount == 1 }
        ringtones = openRingtones()
        // The vibration row is marked selected when the ringtone sheet opens again.
        assertTrue(ringtoneRow(ringtones, vibration).isSelected)
        val channelId = runBlocking { repository.getTrackingProfile(anna.pid) }!!.notificationChannelId
        val notifications = app.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel's sound is checked as well, so the saved choice must reach the profile's
        // notification channel and not only the repository.
        assertEquals(Uri.parse(""), notifications.getNotificationChannel(channelId).sound)
    }

    @Test
    fun closingTheSheetStopsThePreview() {
        app.openProfiles(anna)
        ringtoneRow(openRingtones(), app.context.getString(R.string.tracking_profiles_vibration)).performClick()
        val vibrator = shadowOf(app.context.getSystemService(Vibrator::class.java))
        // Clicking a row starts its preview, which for this row is a vibration.
        app.waitUntil { vibrator.isVibrating }

        // Closed with back well within the half-second preview, as a swipe closes it too.
        app.currentFragment!!.parentFragmentManager.fragments.filterIsInstance<ChangeRingtoneFragment>().last()
            .requireDialog().onBackPressed()
        // Waits until the sheet fragment has left the fragment manager before checking that the
        // vibration stopped.
        app.waitUntil { app.currentFragment!!.parentFragmentManager.fragments.none { it is ChangeRingtoneFragment } }
        assertFalse(vibrator.isVibrating)
    }

    private fun openRingtones(): RecyclerView {
        app.row(0).itemView.findViewById<View>(R.id.select).performClick()
        val list = app.sheet<ChangeRingtoneFragment>().findViewById<RecyclerView>(R.id.ringtones)!!
        // Waits for more than one ringtone row before the caller searches the rows by name.
        app.waitUntil { list.childCount > 1 }
        return list
    }

    /**
     * first throws when no attached row has the name, which fails the test.
     */
    private fun ringtoneRow(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name).text == name }
}
