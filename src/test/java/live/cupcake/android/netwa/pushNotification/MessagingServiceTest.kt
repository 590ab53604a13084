package live.cupcake.android.netwa.pushNotification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.yanva.track.R
import kotlinx.coroutines.runBlocking
import live.cupcake.android.netwa.AppHarness
import live.cupcake.android.netwa.core.infrastructure.container.ContainerActivity
import live.cupcake.android.netwa.profiles.domain.repository.TrackingProfileRepository
import live.cupcake.android.netwa.pushNotification.gateway.service.MessagingService
import live.cupcake.android.netwa.stub.TrackingServer
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.netwa.trackingProfiles.openProfiles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 13: push messages become notifications that open the app through auth. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    private val app = AppHarness()

    private val notifications = app.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @After
    fun tearDown() = app.close()

    @Test
    fun profileMessageNotifiesOnItsChannelWithItsRingtoneAndOpensItsStatistics() {
        val profile = TrackingServer.Profile(app.server!!.nextId(), "TG", "anna", "Anna")
        app.openProfiles(profile)
        val chime = Ringtone("Chime", "content://media/internal/audio/media/7")
        val repository = GlobalContext.get().get<TrackingProfileRepository>()
        runBlocking { repository.setRingtone(repository.getTrackingProfile(profile.pid)!!, chime) }

        receive("type" to "1", "pid" to profile.pid.toString(), "body" to "Anna is online")

        val notification = shadowOf(notifications).allNotifications.single()
        val channel = runBlocking { repository.getTrackingProfile(profile.pid)!!.notificationChannelId }
        assertEquals(channel, notification.channelId)
        assertEquals(chime.uri, notifications.getNotificationChannel(channel).sound.toString())
        assertEquals("Anna is online", notification.extras.getString(Notification.EXTRA_TITLE))

        val opened = shadowOf(notification.contentIntent).savedIntent
        app.controller = Robolectric.buildActivity(ContainerActivity::class.java, opened).setup()
        app.waitForDestination(R.id.statistics)
        assertEquals(profile.pid, app.currentFragment!!.requireArguments().getLong("id"))
    }

    @Test
    fun subscriptionMessageNotifiesOnTheSubscriptionChannel() {
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)

        receive("type" to "2", "title" to "Subscription", "body" to "Your subscription ends tomorrow")

        val notification = shadowOf(notifications).getNotification(101)
        assertEquals("subscription", notification.channelId)
        assertEquals("Your subscription ends tomorrow", notification.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun newTokenReachesTheServerAndARefusedOneNotifiesTheError() {
        app.launch()
        app.waitForDestination(R.id.tracking_profiles)

        onWorker { onNewToken("token-1") }
        assertEquals("token-1", app.server!!.account().pushToken)
        assertEquals(null, shadowOf(notifications).getNotification(102))

        app.server!!.refuse("POST", "/push/token")
        onWorker { onNewToken("token-2") }
        assertEquals("token-1", app.server!!.account().pushToken)
        val notification = shadowOf(notifications).getNotification(102)
        assertEquals(app.context.getString(R.string.push_token_update_error), notification.extras.getString(Notification.EXTRA_TEXT))
    }

    /** Hands the service a message on a worker thread, as the host delivers it. */
    private fun receive(vararg data: Pair<String, String>) =
        onWorker { onMessageReceived(RemoteMessage.Builder("sender").setData(mapOf(*data)).build()) }

    private fun onWorker(call: MessagingService.() -> Unit) {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        Thread { service.call() }.apply { start(); join() }
    }
}
