/*
 * Opens the settings screen from the profiles list and presses its options one by one. Each test
 * checks the dialog, the navigation or the started activity that the option produces. openSettings
 * runs first in every test: it launches the app, waits for the profiles destination and clicks the
 * settings button. It then returns the screen's data binding, whose buttons the tests click.
 */
package live.cupcake.android.netwa.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.yanva.track.R
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.binding.AbstractSettingsBinding
import live.cupcake.android.netwa.settings.ui.SettingsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen's options. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    @Test
    fun aboutDialogShowsInfoAndCopiesIt() {
        openSettings().infoButton.performClick()

        var dialog: AlertDialog? = null
        // The loop keeps the latest dialog in dialog and ends only once it is an AlertDialog that
        // is showing.
        app.waitUntil {
            dialog = ShadowDialog.getLatestDialog() as? AlertDialog
            dialog?.isShowing == true
        }
        val info = dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        val account = app.server!!.account()
        assertTrue(info, info.startsWith(app.context.getString(R.string.app_name)))
        // The info must hold both the device and the token of the server's account. Passing info
        // as the assertion message prints the whole text on failure.
        assertTrue(info, info.contains(account.device) && info.contains(account.token))

        dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val clipboard = app.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy happens after the click, so the test waits for a clip to exist before comparing
        // it with the dialog text.
        app.waitUntil { clipboard.hasPrimaryClip() }
        assertEquals(info, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun subscriptionOptionOpensSubscription() {
        openSettings().subscriptionButton.performClick()
        app.waitForDestination(R.id.subscription)
    }

    @Test
    fun supportOptionOpensSupportLink() {
        openSettings().supportButton.performClick()

        // nextStartedActivity takes the intent the activity started, here the support link's view
        // intent.
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(app.context.getString(R.string.support_link), intent.dataString)
    }

    private fun openSettings(): AbstractSettingsBinding {
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)
        app.currentFragment!!.requireView().findViewById<View>(R.id.settings_button).performClick()
        // Waits for the settings fragment to have a view, because the binding is read from that
        // view on the next line.
        app.waitUntil { (app.currentFragment as? SettingsViewModel)?.view != null }
        return DataBindingUtil.getBinding(app.currentFragment!!.requireView())!!
    }
}
