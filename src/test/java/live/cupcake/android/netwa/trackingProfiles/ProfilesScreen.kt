package live.cupcake.android.netwa.trackingProfiles

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.yanva.track.R
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.stub.TrackingServer
import live.cupcake.android.netwa.trackingProfiles.ui.recycler.TrackingProfileViewHolder
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app on the profiles screen showing [profiles] from the stand-in: the first start's
 * "how to start" prompt is closed with OK, then the screen is opened again and loads the list.
 */
fun AppHarness.openProfiles(vararg profiles: TrackingServer.Profile): RecyclerView {
    launch()
    waitUntil { navController.currentDestination?.id == R.id.prompt }
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
    waitUntil { navController.currentDestination?.id == R.id.tracking_profiles }
    server!!.account().profiles.addAll(profiles)
    reopenProfiles()
    return profilesList().also { list -> waitUntil { list.childCount == profiles.size } }
}

/** Opens the profiles screen again, which loads the list again. */
fun AppHarness.reopenProfiles() {
    val shown = currentFragment
    navController.navigate(R.id.tracking_profiles)
    waitUntil { currentFragment !== shown && currentFragment?.view != null }
}

fun AppHarness.profilesList(): RecyclerView =
    currentFragment!!.requireView().findViewById<RecyclerView>(R.id.profiles)!!

fun AppHarness.row(position: Int) =
    profilesList().findViewHolderForAdapterPosition(position) as TrackingProfileViewHolder

/** The view of the dialog destination (a sheet) now open. */
inline fun <reified F : DialogFragment> AppHarness.sheet(): View {
    waitUntil { currentFragment!!.parentFragmentManager.fragments.any { it is F && it.dialog?.isShowing == true } }
    return currentFragment!!.parentFragmentManager.fragments.filterIsInstance<F>().last().dialog!!.window!!.decorView
}
