/*
 * Drives the exception and prompt dialogs end to end. Each test launches the app, opens the input
 * overlay for a network over the profiles screen, makes the server fail or answer, and checks the
 * dialog shown and where its buttons lead. A stopped server yields the network error with a Retry
 * button that resends the request. A refused request shows the server's error title, and its
 * dismiss button returns to the overlay. The WhatsApp prompt's OK is recorded in settings and
 * closes the prompt.
 */
package live.cupcake.android.netwa.core

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.yanva.track.R
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.host.domain.model.InputModule
import live.cupcake.android.netwa.socialNetworks.domain.model.SocialNetworkType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A screen's failing call shows the exception dialog, whose actions reach the screen; a
 * prompt's OK reaches the screen that opened it.
 */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh harness whose
     * server starts at construction.
     */
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    @Test
    fun networkFailureIsRetriedFromTheDialog() {
        openInput(SocialNetworkType.VK)
        // Stopped only after the input is on screen, so only the submit request fails.
        app.server!!.stop()
        submit("durov")

        app.waitForDestination(R.id.exception)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(string(R.string.network_error_title), dialog.title())
        assertEquals(string(R.string.retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        app.server!!.restart()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.waitUntil { app.server!!.account().profiles.any { it.profileId == "durov" } }
    }

    @Test
    fun serverErrorShowsItsBodyAndDismissClosesIt() {
        openInput(SocialNetworkType.VK)
        app.server!!.refuse("POST", "/profiles")
        submit("durov")

        app.waitForDestination(R.id.exception)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Server error", dialog.title())
        dialog.findViewById<View>(R.id.dismiss_button)!!.performClick()
        app.waitUntil { app.navController.currentDestination?.id == R.id.translucent }
    }

    @Test
    fun promptOkIsReportedAsSubmitted() {
        openInput(SocialNetworkType.WA)
        app.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals(
            string(R.string.tracking_profiles_copy_number_prompt_title),
            prompt.findViewById<TextView>(R.id.title).text.toString()
        )
        prompt.findViewById<View>(R.id.ok).performClick()

        // The prompt's answer is read from the same settings file the harness writes the server
        // address to.
        val settings = app.context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        app.waitUntil { settings.getBoolean("copy_number_prompt_answered", false) }
        assertEquals(false, prompt.isShowing)
    }

    private fun openInput(type: SocialNetworkType) {
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)
        app.navController.navigate(R.id.translucent, bundleOf("module_arg" to InputModule(socialNetworkType = type)))
        // Waits for the input field because navigation and inflation finish on later looper
        // passes.
        app.waitUntil { app.activity.findViewById<EditText>(R.id.text) != null }
    }

    private fun submit(text: String) {
        app.activity.findViewById<EditText>(R.id.text).setText(text)
        app.activity.findViewById<View>(R.id.ok).performClick()
    }

    private fun string(id: Int) = app.context.getString(id)

    /**
     * Reads the AppCompat alert title view, and the !! fails the test if the dialog has no title.
     */
    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
}
