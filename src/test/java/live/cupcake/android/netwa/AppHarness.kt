package live.cupcake.android.netwa

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import com.yanva.track.R
import live.cupcake.android.netwa.core.infrastructure.container.ContainerActivity
import live.cupcake.android.netwa.core.network.SERVER_URL
import live.cupcake.android.netwa.pushNotification.gateway.service.MessagingService
import live.cupcake.android.netwa.stub.TrackingServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the app as the launcher would, against the server stand-in.
 */
class AppHarness(startServer: Boolean = true) {

    val context: Context = RuntimeEnvironment.getApplication()

    var server: TrackingServer? = if (startServer) TrackingServer.start() else null
        private set

    /** The address the app calls, kept when the stand-in is started later. */
    private val url = server?.url() ?: "http://127.0.0.1:${freePort()}/"

    lateinit var controller: ActivityController<ContainerActivity>

    val activity: ContainerActivity get() = controller.get()

    init {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString(SERVER_URL, url).commit()
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Starts the stand-in on the address the app already calls. */
    fun startServer(): TrackingServer {
        val port = url.substringAfterLast(':').trimEnd('/').toInt()
        return TrackingServer.start(port).also { server = it }
    }

    /** Starts the activity, from [intent] when given (a launcher's or a notification's). */
    fun launch(intent: Intent? = null): ContainerActivity {
        controller = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup()
        return activity
    }

    /** Hands the push service a push with [data] on a worker thread, as the host delivers it. */
    fun receivePush(vararg data: Pair<String, String>) =
        onMessagingService { onMessageReceived(RemoteMessage.Builder("sender").setData(mapOf(*data)).build()) }

    fun onMessagingService(call: MessagingService.() -> Unit) {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        Thread { service.call() }.apply { start(); join() }
    }

    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    val currentFragment: Fragment?
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment

    /** Runs the main looper until [condition] holds, letting the network threads work. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    fun waitForDestination(id: Int) = waitUntil { navController.currentDestination?.id == id }

    fun close() {
        server?.stop()
    }

    private fun freePort() = java.net.ServerSocket(0).use { it.localPort }
}
