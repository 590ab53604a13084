/*
 * Turns incoming push messages and token refreshes into system notifications. onMessageReceived
 * reads pid, title, body, icon and type from the data payload, then blocks on a coroutine while
 * one builder is chosen by type. Type 1 either signals the bus to stop the player or builds a
 * profile notification; types 2 and 3 build a subscription notice; any other value builds a
 * default one. Every builder goes through buildNotificationBuilder, which wraps a Bundle of
 * navigation arguments in a deep-link PendingIntent. Profile and default notifications go through
 * showNotification, which records the notification id against the profile id; subscription and
 * error notices post under fixed ids.
 */
package live.cupcake.android.netwa.pushNotification.gateway.service

import android.app.Notification
import android.app.NotificationManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.yanva.track.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import live.cupcake.android.netwa.core.push.domain.repository.CoreRepository
import live.cupcake.android.netwa.notification.domain.gateway.NotificationGateway
import live.cupcake.android.netwa.profiles.domain.repository.TrackingProfileRepository
import live.cupcake.android.utils.BuildInfo
import live.cupcake.android.utils.Logger
import live.cupcake.android.utils.NullableInt
import live.cupcake.android.utils.view.ViewUtils
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class MessagingService : FirebaseMessagingService() {
    /**
     * The companion is not an Android component, so it implements KoinComponent to get injection
     * for a logger shared by every instance.
     */
    companion object : KoinComponent {
        private val logger: Logger by inject()
        /**
         * Passed as the coroutine context to runBlocking in onMessageReceived; it reports to both
         * the injected Logger and Timber.
         */
        private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            logger.logError(throwable)
            Timber.e(throwable)
        }
    }

    private val trackingProfileRepository: TrackingProfileRepository by inject()

    private val notificationGateway: NotificationGateway by inject()

    /**
     * Declared nullable, and every notify call is written with a safe call, so when this resolves
     * to null no notification is posted.
     */
    private val notificationManager: NotificationManager? by inject<NotificationManager>()

    private val coreRepository: CoreRepository by inject()

    private val deviceInfo: BuildInfo by inject()

    private val pushNotificationsBus: PushNotificationsBus by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing or non-numeric pid becomes -1; for example "abc" gives -1L, and that value
        // still reaches the profile lookup, the bundle and the saved id mapping.
        val trackingProfileId = remoteMessage.data["pid"]?.toLongOrNull() ?: -1L
        val title = remoteMessage.data["title"] ?: ""
        val body = remoteMessage.data["body"] ?: ""
        val icon = remoteMessage.data["icon"] ?: ""

        // runBlocking holds the calling thread until the chosen builder returns, including the
        // blocking image download in applyLargeIcon.
        runBlocking(exceptionHandler) {
            // A missing or non-numeric type gives null and falls through to the default
            // notification.
            when (remoteMessage.data["type"]?.toIntOrNull()) {
                1 -> {
                    val currentProfileId = pushNotificationsBus.currentProfileId
                    // With current id 7 and pid 7, Unit is posted to the stopPlayer LiveData and
                    // nothing is shown; a null current id or any other pid shows a notification.
                    if (currentProfileId != null && currentProfileId == trackingProfileId) {
                        pushNotificationsBus.stopPlayer().postValue(Unit)
                    } else {
                        buildNotification(trackingProfileId, body, icon)
                    }
                }
                2, 3 -> {
                    buildSubscriptionNotification(
                        title,
                        body
                    )
                }
                else -> {
                    buildDefaultNotification(
                        trackingProfileId,
                        title,
                        body
                    )
                }
            }
        }
    }

    /**
     * Any failure while sending the new token produces an error notification that opens the
     * tracking profiles screen.
     */
    override fun onNewToken(token: String) {
        runBlocking {
            try {
                coreRepository.updateFcmToken(token)
            } catch (t: Throwable) {
                buildErrorNotification(
                    title = getString(R.string.error_title),
                    message = getString(R.string.push_token_update_error)
                )
            }
        }
    }

    private suspend fun buildSubscriptionNotification(
        title: String,
        message: String
    ) {
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val bundle = Bundle().apply {
            putParcelable("destination", NullableInt(R.id.subscription))
            putBoolean("isFromPush", true)
        }
        val builderCompat =
            buildNotificationBuilder(bundle, "subscription", title, message, soundUri)
        // Notification channels exist only on Android O and later
        if (deviceInfo.sdkVersion >= Build.VERSION_CODES.O) {
            notificationGateway.createChannel(
                "subscription",
                getString(R.string.app_name)
            )
        }
        // Fixed id 101, so each new subscription notice replaces the previous one.
        notificationManager?.notify(101, builderCompat.build())
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun buildNotification(
        trackingProfileId: Long,
        message: String,
        icon: String
    ) {
        val trackingProfile = trackingProfileRepository.getTrackingProfile(trackingProfileId)
        // On O and later this prefers the channel id stored on the profile and otherwise creates a
        // channel from the profile's id and name; if createChannel returns null the id is an empty
        // string.
        val channelId =
            if (deviceInfo.sdkVersion >= Build.VERSION_CODES.O) {
                trackingProfile?.notificationChannelId ?: notificationGateway.createChannel(
                    trackingProfile?.id.toString(), trackingProfile?.name
                ) ?: ""
            } else ""
        val bundle = Bundle().apply {
            putLong("id", trackingProfileId)
            putParcelable("destination", NullableInt(R.id.statistics))
            putBoolean("isFromPush", true)
        }
        // The profile's own ringtone is parsed when present; otherwise the default notification
        // sound is used.
        val soundUri = trackingProfile?.ringtone?.uri?.let {
            Uri.parse(it)
        } ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // message fills the title position here and the text is left null, so the body appears as
        // the title.
        val builderCompat = buildNotificationBuilder(
            bundle, channelId, message, uri = soundUri
        )

        // Must run before build(), because the built Notification does not see later changes to
        // the builder.
        applyLargeIcon(icon, builderCompat)
        showNotification(trackingProfileId, builderCompat.build())
    }

    private fun applyLargeIcon(icon: String, builderCompat: NotificationCompat.Builder) {
        try {
            // Requests a circle-cropped bitmap of 64dp square; get() blocks until the image loads
            // or fails.
            val futureTarget = Glide.with(applicationContext).asBitmap().load(icon)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .submit(ViewUtils.dpToPx(64f).toInt(), ViewUtils.dpToPx(64f).toInt())
            val bitmap = futureTarget.get()
            if (bitmap != null) {
                builderCompat.setLargeIcon(bitmap)
            }
        } catch (ex: Throwable) {
            Timber.w("Failed to load image $icon")
        }
    }

    private suspend fun showNotification(
        trackingProfileId: Long,
        notification: Notification
    ) {
        // Truncated uptime in milliseconds serves as the id, so calls made in different
        // milliseconds get different ids and stack instead of replacing one another.
        val notificationId = SystemClock.uptimeMillis().toInt()
        // The id-to-profile mapping is saved before posting, so it already exists when the
        // notification appears.
        notificationGateway.saveChannelId(notificationId, trackingProfileId)
        notificationManager?.notify(notificationId, notification)
    }

    private suspend fun buildDefaultNotification(
        trackingProfileId: Long,
        title: String,
        message: String
    ) {
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val bundle = Bundle().apply {
            putLong("id", trackingProfileId)
            putParcelable("destination", NullableInt(R.id.statistics))
            putBoolean("isFromPush", true)
        }
        // Shares the "subscription" channel, but the bundle opens the statistics screen for the
        // profile id.
        val builderCompat =
            buildNotificationBuilder(bundle, "subscription", title, message, soundUri)
        if (deviceInfo.sdkVersion >= Build.VERSION_CODES.O) {
            notificationGateway.createChannel(
                "subscription",
                getString(R.string.app_name)
            )
        }

        showNotification(trackingProfileId, builderCompat.build())
    }

    private suspend fun buildErrorNotification(
        title: String,
        message: String
    ) {
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val bundle = Bundle().apply {
            putParcelable("destination", NullableInt(R.id.tracking_profiles))
            putBoolean("isFromPush", true)
        }
        val builderCompat =
            buildNotificationBuilder(bundle, "error", title, message, soundUri)
        if (deviceInfo.sdkVersion >= Build.VERSION_CODES.O) {
            notificationGateway.createChannel(
                "error",
                getString(R.string.app_name)
            )
        }
        // Fixed id 102, so a later token error replaces the earlier one.
        notificationManager?.notify(102, builderCompat.build())
    }

    private fun buildNotificationBuilder(
        bundle: Bundle,
        channelId: String,
        title: String,
        message: String? = null,
        uri: Uri
    ): NotificationCompat.Builder {
        // The deep link always targets the auth destination; the bundle carries the real target
        // under "destination", together with the "isFromPush" flag.
        val pendingIntent = NavDeepLinkBuilder(this).apply {
            setGraph(R.navigation.main)
            setDestination(R.id.auth)
            setArguments(bundle)
        }.createPendingIntent()

        return NotificationCompat.Builder(this, channelId).apply {
            setSmallIcon(R.drawable.push_notification)
            setContentTitle(title)
            setContentText(message)
            setSound(uri)
            setAutoCancel(true)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            // The pattern is a 0 ms delay, 250 ms on, 250 ms off, then 250 ms on.
            setVibrate(longArrayOf(0, 250, 250, 250))
            // The LED colour comes from the app's resources and blinks 1000 ms on and 1000 ms off.
            setLights(ContextCompat.getColor(this@MessagingService, R.color.daisyBush), 1000, 1000)
            setContentIntent(pendingIntent)
        }
    }
}
