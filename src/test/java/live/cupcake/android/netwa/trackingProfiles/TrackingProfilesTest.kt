package live.cupcake.android.netwa.trackingProfiles

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.yanva.track.R
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.binding.AbstractProfilesBinding
import live.cupcake.android.netwa.stub.TrackingServer
import live.cupcake.android.netwa.trackingProfiles.ui.recycler.TrackingProfilesAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Jobs 3, 6, 7: the profiles list, deleting a profile, its push toggle. */
@RunWith(RobolectricTestRunner::class)
class TrackingProfilesTest {

    private val app = AppHarness()
    private val anna = TrackingServer.Profile(11, "WA", "79990000001", "Anna").apply { online = true }
    private val boris = TrackingServer.Profile(12, "TG", "boris", "Boris")

    @After
    fun tearDown() = app.close()

    private fun text(position: Int, id: Int) = app.row(position).itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheServersProfiles() {
        app.openProfiles(anna, boris)
        assertEquals(listOf("Anna", "Boris"), listOf(text(0, R.id.name), text(1, R.id.name)))
        assertEquals(listOf("online", "offline"), listOf(text(0, R.id.status), text(1, R.id.status)))
    }

    @Test
    fun deletesTheProfilePicked() {
        val list = app.openProfiles(anna, boris)
        DataBindingUtil.findBinding<AbstractProfilesBinding>(app.currentFragment!!.requireView())!!.deleteButton.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 0, 0)
        app.waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf(boris), app.server!!.account().profiles)
        assertEquals("Boris", text(0, R.id.name))
    }

    @Test
    fun pushToggleReachesTheServerAndGoesBackWhenRefused() {
        val annaRow = (app.openProfiles(anna, boris).adapter as TrackingProfilesAdapter).getItems()[0]
        app.row(0).viewBinding.toggle.performClick()
        // Switched again only once the app, not just the stand-in, has the answer.
        app.waitUntil { !anna.push && !annaRow.isPushNotificationEnabled }
        app.row(0).viewBinding.toggle.performClick()
        app.waitUntil { anna.push }

        app.server!!.refuse("POST", "/profiles/12/push")
        val toggle = app.row(1).viewBinding.toggle
        toggle.performClick()
        assertFalse(toggle.isChecked)
        app.waitUntil { toggle.isChecked }
        assert(boris.push)
    }
}
