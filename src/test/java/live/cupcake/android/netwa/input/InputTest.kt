/*
 * Robolectric tests of the input overlay. They cover adding a WhatsApp profile from the profiles
 * list, ignoring empty input, renaming an existing profile, and showing the server's refusal as
 * the exception dialog. Each test drives the UI through data bindings found on the overlay's
 * pages, then checks the TrackingServer account and the current navigation destination. The page
 * helper looks through two fragment levels because the overlay can be a navigation destination or
 * nested over the profiles screen.
 */
package live.cupcake.android.netwa.input

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.yanva.track.R
import java.util.concurrent.TimeUnit
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.binding.AbstractModeButtonsBinding
import live.cupcake.android.netwa.binding.InputBinding
import live.cupcake.android.netwa.binding.ProfilesFragmentBinding
import live.cupcake.android.netwa.callbacks.TranslucentViewModel
import live.cupcake.android.netwa.host.domain.model.InputModule
import live.cupcake.android.netwa.socialNetworks.domain.model.SocialNetworkType
import live.cupcake.android.netwa.stub.TrackingServer
import live.cupcake.android.netwa.translucent.domain.model.TranslucentModule
import live.cupcake.android.netwa.trackingProfiles.openProfiles
import live.cupcake.android.netwa.trackingProfiles.profilesList
import live.cupcake.android.netwa.trackingProfiles.row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Jobs 4 and 5: adding a profile through the overlay, and renaming one. */
@RunWith(RobolectricTestRunner::class)
class InputTest {

    private val app = AppHarness()

    /**
     * The harness is built with a running server, so the !! holds in every test.
     */
    private val server: TrackingServer get() = app.server!!

    @After
    fun tearDown() = app.close()

    @Test
    fun addsWhatsAppProfileThroughRenameStepAndListsIt() {
        app.openProfiles()
        // The list's refresh gesture opens the add overlay, as the profiles binding has it.
        (DataBindingUtil.getBinding<ViewDataBinding>(app.currentFragment!!.requireView()) as ProfilesFragmentBinding)
            .onCallbackRefresh(3)
        app.waitUntil { page<AbstractModeButtonsBinding>() != null }
        // Choosing WhatsApp leads on to the number input that submit waits for.
        page<AbstractModeButtonsBinding>()!!.whatsAppButton.performClick()

        submit("+7 900 123-45-67")
        val rename = app.context.getString(R.string.tracking_profiles_rename_whatsapp_profile_name)
        // The name step reuses the same input binding, so the test tells the steps apart by the
        // title text rather than by the page type.
        app.waitUntil { page<InputBinding>()?.title?.text?.toString() == rename }
        submit("Mom")

        val profile = server.account().profiles.single()
        assertEquals("WA", profile.network)
        // Formatting characters are stripped from the typed number, so "+7 900 123-45-67" is
        // stored as "79001234567".
        assertEquals("79001234567", profile.profileId)
        // profile is the server's own object, so its name changes in place when the rename
        // arrives, and the condition also waits for the dialog shown afterwards.
        app.waitUntil { profile.name == "Mom" && ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        app.waitUntil { app.profilesList().childCount == 1 }
        assertEquals("Mom", app.row(0).itemView.findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun emptyInputAddsNothing() {
        open(InputModule(socialNetworkType = SocialNetworkType.VK))
        submit("")
        // Runs a second of main-looper time so any request or navigation the empty submit started
        // would already have happened before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertTrue(server.account().profiles.isEmpty())
        assertEquals(R.id.translucent, app.navController.currentDestination?.id)
    }

    @Test
    fun renamesProfile() {
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)
        // Added straight into the account after the list has loaded, so the app knows this profile
        // only through the id passed in the module.
        val profile = TrackingServer.Profile(server.nextId(), "TG", "someone", "someone")
        server.account().profiles.add(profile)
        app.navController.navigate(
            R.id.translucent,
            bundleOf("module_arg" to InputModule(isRename = true, profileId = profile.pid, socialNetworkType = SocialNetworkType.TG))
        )

        submit("Friend")

        app.waitUntil { app.navController.currentDestination?.id == R.id.tracking_profiles }
        assertEquals("Friend", profile.name)
    }

    @Test
    fun refusedInputShowsServerError() {
        open(InputModule(socialNetworkType = SocialNetworkType.WA))
        submit("not a number")

        app.waitUntil { app.navController.currentDestination?.id == R.id.exception }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Wrong phone number", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The message shows the input with its spaces removed, so the server received "notanumber"
        // and not the typed text.
        assertEquals("\"notanumber\" is not a phone number.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(server.account().profiles.isEmpty())
    }

    /**
     * Unlike openInput in the dialog tests, this does not wait for the page, because submit does.
     */
    private fun open(module: TranslucentModule) {
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)
        app.navController.navigate(R.id.translucent, bundleOf("module_arg" to module))
    }

    /** The binding of the page the overlay shows, as a destination or over the profiles. */
    private inline fun <reified B : ViewDataBinding> page(): B? =
        (app.currentFragment as? TranslucentViewModel ?: app.currentFragment?.childFragmentManager?.findFragmentById(R.id.container))
            ?.childFragmentManager?.findFragmentById(R.id.container)?.view
            ?.let { DataBindingUtil.getBinding<ViewDataBinding>(it) } as? B

    private fun submit(text: String) {
        // Waiting here covers pages that appear after a navigation or after a previous step.
        app.waitUntil { page<InputBinding>() != null }
        page<InputBinding>()!!.run {
            this.text.setText(text)
            ok.performClick()
        }
    }
}
