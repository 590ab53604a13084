/*
 * Runs the subscription screen against the test server. It covers the product list, restoring a
 * purchase from a Google sign-in result, the errors a restore can show, and back navigation after
 * a push opened the screen. setUp launches the app, navigates to the subscription destination and
 * waits for two products, so each test starts with the screen loaded. restoreAs answers the
 * screen's activity-for-result request with an account from account(), carrying a token from
 * idToken(). It then waits for a new dialog, which dialogTitle and dialogMessage read.
 */
package live.cupcake.android.netwa.subscription

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.yanva.track.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.stub.SubscriptionRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The subscription screen, and restoring purchases through Google sign-in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness()
        // The first-visit prompt is another test's matter: it would cover the dialogs read here.
        app.context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putBoolean("subscription_prompt_shown", true).commit()
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)
        app.navController.navigate(R.id.subscription)
        // The adapter count only shows that the data arrived; the first test waits again for the
        // rows to be laid out.
        app.waitUntil { products().adapter?.itemCount == 2 }
    }

    @After
    fun tearDown() = app.close()

    @Test
    fun showsProductsAndAbsentSubscription() {
        app.waitUntil { products().childCount == 2 }
        assertEquals("1 month, 5 profiles", (products().getChildAt(0) as TextView).text.toString())
        assertEquals(string(R.string.subscription_absence), text(R.id.subscription_validity))
        // With no subscription, the profile count is hidden.
        assertEquals(View.GONE, view<View>(R.id.profiles_amount).visibility)
    }

    @Test
    fun restoresOnlyALicensedAccount() {
        restoreAs(idToken("google-1"))
        // Before any licence exists the restore ends in a purchase error. The dialog is dismissed
        // so the next restoreAs waits for a new one.
        assertEquals(string(R.string.subscription_purchase_error), dialogTitle())
        ShadowDialog.getLatestDialog().dismiss()

        // 30L keeps the product in Long: thirty days is 2,592,000,000 ms, which is past Int's
        // maximum.
        val expires = System.currentTimeMillis() + 30L * 24 * 3600 * 1000
        // The licence goes to the same sub the id token names, with 7 profiles.
        SubscriptionRoutes.of(app.server).giveLicence("google-1", expires, 7)
        restoreAs(idToken("google-1"))
        assertEquals(string(R.string.subscription_restored_title), dialogTitle())
        // The date is expected as dd.MM.yyyy in the default locale, both in the dialog and in the
        // validity line.
        val date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(expires))
        assertEquals(app.context.getString(R.string.subscription_restored_message, date), dialogMessage())
        assertEquals(app.context.getString(R.string.subscription_until, date), text(R.id.subscription_validity))
        assertEquals(app.context.getString(R.string.subscription_profiles, 7), text(R.id.profiles_amount))
    }

    @Test
    fun showsTheServersErrorElseAConnectionError() {
        restoreAs("not-a-token")
        // For a token the server cannot verify, the dialog shows the server's own title and
        // message.
        assertEquals("Account not verified", dialogTitle())
        assertEquals("The Google account could not be verified.", dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()

        // Once the server is stopped, the same request cannot connect and the screen shows its own
        // connection error strings.
        app.server!!.stop()
        restoreAs(idToken("google-1"))
        assertEquals(string(R.string.subscription_error_connection_title), dialogTitle())
        assertEquals(string(R.string.subscription_error_connection_message), dialogMessage())
    }

    @Test
    fun backFromTheScreenAPushOpenedLeadsToTheProfiles() {
        app.receivePush("type" to "3", "body" to "Renew")
        val notifications = app.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification 101 carries the intent the push built, and opening it lands on the
        // subscription screen.
        val opened = shadowOf(shadowOf(notifications).getNotification(101).contentIntent).savedIntent
        app.launch(opened)
        app.waitForDestination(R.id.subscription)

        // Back from a screen opened this way leads to the profiles list.
        app.activity.onBackPressed()
        app.waitForDestination(R.id.tracking_profiles)
    }

    /** Presses restore and hands back a signed-in account, as the sign-in activity would. */
    private fun restoreAs(idToken: String) {
        // The dialog shown before the press is kept so the wait below ends only on a dialog that
        // is both new and showing.
        val shown = ShadowDialog.getLatestDialog()
        view<View>(R.id.restore).performClick()
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        app.waitUntil {
            request = shadowOf(app.activity).nextStartedActivityForResult
            request != null
        }
        val result = Intent().putExtra("googleSignInAccount", account(idToken))
        // receiveResult answers the request the screen started, with the account under the
        // googleSignInAccount extra.
        shadowOf(app.activity).receiveResult(request!!.intent, Activity.RESULT_OK, result)
        app.waitUntil { ShadowDialog.getLatestDialog().let { it != shown && it?.isShowing == true } }
    }

    /** A signed-in account with [idToken], built from the parcel the library reads. */
    private fun account(idToken: String): GoogleSignInAccount {
        val parcel = Parcel.obtain()
        val header = SafeParcelWriter.beginObjectHeader(parcel)
        SafeParcelWriter.writeInt(parcel, 1, 3)
        SafeParcelWriter.writeString(parcel, 2, "id", false)
        SafeParcelWriter.writeString(parcel, 3, idToken, false)
        SafeParcelWriter.writeTypedList(parcel, 10, emptyList<Scope>(), false)
        SafeParcelWriter.finishObjectHeader(parcel, header)
        parcel.setDataPosition(0)
        // Rewinding to 0 lets createFromParcel read from the header just written. The parcel is
        // recycled once the account is built.
        return GoogleSignInAccount.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /** An id token naming the Google account [sub]: header.claims.signature. */
    private fun idToken(sub: String): String {
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), flags)
        // Each part is URL-safe Base64 without padding or line breaks, and the parts are joined by
        // dots; only the claims part varies with sub.
        return part("{\"alg\":\"none\"}") + "." + part("{\"sub\":\"$sub\"}") + "." + part("signature")
    }

    private fun <T : View> view(id: Int): T = app.currentFragment!!.requireView().findViewById(id)

    private fun products() = view<RecyclerView>(R.id.products)

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun string(id: Int) = app.context.getString(id)

    /**
     * The title sits in AppCompat's alertTitle view and the message in android.R.id.message, both
     * read from the latest dialog.
     */
    private fun dialogTitle() = (ShadowDialog.getLatestDialog() as AlertDialog)
        .findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun dialogMessage() = (ShadowDialog.getLatestDialog() as AlertDialog)
        .findViewById<TextView>(android.R.id.message)!!.text.toString()
}
