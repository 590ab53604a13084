/*
 * Robolectric tests of the first launch. With the server up, the app authorizes and lands on the
 * profiles list. With it down, the app shows a network error dialog whose OK retries once the
 * server has been started on the same address.
 */
package live.cupcake.android.netwa

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.yanva.track.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The app authorizes against the server and goes on to the profiles. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {

    private lateinit var app: AppHarness

    @After
    fun tearDown() = app.close()

    @Test
    fun authorizesAndReachesProfiles() {
        app = AppHarness()
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)
        assertNotNull(app.server!!.account().token)
    }

    @Test
    fun networkErrorDialogRetriesOnOk() {
        // No server runs, but its address is already saved in settings, so every request fails
        // until startServer binds that same port.
        app = AppHarness(startServer = false)
        app.launch()
        var dialog: AlertDialog? = null
        app.waitUntil {
            dialog = ShadowDialog.getLatestDialog() as? AlertDialog
            dialog?.isShowing == true
        }
        val title = dialog!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text
        assertEquals(app.context.getString(R.string.network_error_title), title.toString())
        // The failed authorization leaves no loading overlay, also once the blur it asked for is ready.
        Thread.sleep(500)
        // A condition that is already true makes waitUntil idle the main looper once, which drains
        // the work posted during the sleep.
        app.waitUntil { true }
        assertFalse(app.activity.findViewById<View>(R.id.loading).isShown)

        app.startServer()
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.waitForDestination(R.id.tracking_profiles)
    }
}
