package live.cupcake.android.netwa

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.yanva.track.R
import java.io.File
import live.cupcake.android.netwa.core.infrastructure.container.ContainerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs the server stand-in on a free port, launches the app as the
 * launcher would, lets it authorize, prints the destination it reached and writes a screenshot
 * of that screen to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val app = AppHarness()
        println("Server stand-in: ${app.server!!.url()}")
        val launcher = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app.context, ContainerActivity::class.java.name)
        app.launch(launcher)
        app.waitUntil { app.navController.currentDestination?.id.let { it != null && it != R.id.auth } }
        val destination = app.navController.currentDestination!!.id
        // The screen loads its content with the busy indicator showing; the shot waits for it.
        val loading = app.activity.findViewById<View>(R.id.loading)
        val settled = System.currentTimeMillis() + 1_500
        app.waitUntil { System.currentTimeMillis() > settled && loading.visibility != View.VISIBLE }

        val root = app.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/start.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("Reached destination: ${app.context.resources.getResourceEntryName(destination)}")
        println("Screenshot: ${file.absolutePath}")
        app.close()
    }
}
