/*
 * Drives the app's push messaging through the test harness and checks what the notification
 * manager ends up holding. Each test either receives a push or hands the messaging service a new
 * token through the harness. It then reads the posted notifications back through Robolectric's
 * shadow of the manager. One test follows a notification's content intent back into the app's
 * navigation. Profile state is seeded on the server and through the Koin-provided repository
 * before the push arrives, because the assertions compare against the stored profile's channel and
 * ringtone.
 */
package live.cupcake.android.netwa.pushNotification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.yanva.track.R
import kotlinx.coroutines.runBlocking
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.profiles.domain.repository.TrackingProfileRepository
import live.cupcake.android.netwa.stub.TrackingServer
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.netwa.trackingProfiles.openProfiles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages become notifications that open the app through auth. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    /**
     * JUnit builds a fresh instance for each test, so each test gets its own harness, which
     * tearDown closes.
     */
    private val app = AppHarness()

    /**
     * Robolectric's shadow of this manager records the notifications that get posted, and that is
     * how the tests read them back.
     */
    private val notifications = app.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @After
    fun tearDown() = app.close()

    @Test
    fun profileMessageNotifiesOnItsChannelWithItsRingtoneAndOpensItsStatistics() {
        val profile = TrackingServer.Profile(app.server!!.nextId(), "TG", "anna", "Anna")
        app.openProfiles(profile)
        val chime = Ringtone("Chime", "content://media/internal/audio/media/7")
        val repository = GlobalContext.get().get<TrackingProfileRepository>()
        // Runs inside runBlocking so the ringtone is stored before the push is received on the
        // next line.
        runBlocking { repository.setRingtone(repository.getTrackingProfile(profile.pid)!!, chime) }

        app.receivePush("type" to "1", "pid" to profile.pid.toString(), "body" to "Anna is online")

        // single() fails the test if the push posted more or fewer than one notification.
        val notification = shadowOf(notifications).allNotifications.single()
        val channel = runBlocking { repository.getTrackingProfile(profile.pid)!!.notificationChannelId }
        assertEquals(channel, notification.channelId)
        // The sound is checked on the channel rather than on the notification, and compared as a
        // string against the ringtone's uri.
        assertEquals(chime.uri, notifications.getNotificationChannel(channel).sound.toString())
        assertEquals("Anna is online", notification.extras.getString(Notification.EXTRA_TITLE))

        // savedIntent is the intent the pending intent wraps. Launching it should land on the
        // profile's statistics, with the pid as the id argument.
        val opened = shadowOf(notification.contentIntent).savedIntent
        app.launch(opened)
        app.waitForDestination(R.id.statistics)
        assertEquals(profile.pid, app.currentFragment!!.requireArguments().getLong("id"))
    }

    @Test
    fun subscriptionMessageNotifiesOnTheSubscriptionChannel() {
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)

        app.receivePush("type" to "2", "title" to "Subscription", "body" to "Your subscription ends tomorrow")

        // This message type posts under id 101, and the test reads that id directly.
        val notification = shadowOf(notifications).getNotification(101)
        assertEquals("subscription", notification.channelId)
        assertEquals("Your subscription ends tomorrow", notification.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun newTokenReachesTheServerAndARefusedOneNotifiesTheError() {
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)

        app.onMessagingService { onNewToken("token-1") }
        assertEquals("token-1", app.server!!.account().pushToken)
        // An accepted token posts no error notification under id 102.
        assertEquals(null, shadowOf(notifications).getNotification(102))

        app.server!!.refuse("POST", "/push/token")
        // With the token route refused, the stored token stays token-1 and the error notification
        // appears under id 102.
        app.onMessagingService { onNewToken("token-2") }
        assertEquals("token-1", app.server!!.account().pushToken)
        val notification = shadowOf(notifications).getNotification(102)
        assertEquals(app.context.getString(R.string.push_token_update_error), notification.extras.getString(Notification.EXTRA_TEXT))
    }
}
