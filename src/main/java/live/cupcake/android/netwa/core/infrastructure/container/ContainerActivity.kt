/*
 * Hosts the app navigation graph and acts as the LoadingHost for its fragments. showLoading blocks
 * touches at once, then blurs the container in the background and shows a spinning indicator over
 * it; hideLoading undoes all of this. Both methods share the isLoading flag, so a blur that
 * finishes after hideLoading shows nothing. onCreate keeps saved state only after a configuration
 * change, which onSaveInstanceState records. It also sets the graph and prepares the animator,
 * which must exist before either loading method runs.
 */
package live.cupcake.android.netwa.core.infrastructure.container

import android.animation.ObjectAnimator
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import jp.wasabeef.blurry.Blurry
import live.cupcake.android.netwa.core.R
import live.cupcake.android.structure.LoadingHost
import live.cupcake.android.utils.NullableInt
import live.cupcake.android.utils.view.hide
import live.cupcake.android.utils.view.show
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class ContainerActivity : AppCompatActivity(R.layout.activity_main), LoadingHost {
    companion object {
        /**
         * onSaveInstanceState writes this key and onCreate reads it.
         */
        private var configChangeExtraKey: String = "was_config_change_extra"
    }

    /**
     * Assigned by setupLoadingAnimator during onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingAnimator: ObjectAnimator
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Set from showLoading until hideLoading, so that a blur ready after hideLoading shows nothing. */
    private var isLoading = false

    /**
     * Sent to the graph as its "destination" start argument, wrapped in NullableInt.
     */
    private val afterAuthDestinationId by inject<Int>(qualifier = named("after_auth_destination_id"))
    private val appGraphId by inject<Int>(qualifier = named("app_graph_id"))

    /**
     * Setup loading animator for spinning effect
     */
    private fun setupLoadingAnimator() {
        // Spins the loading image through one full turn per 1000 ms, repeating without end at a
        // constant linear speed.
        loadingAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.loading),
            View.ROTATION,
            0f,
            360f
        ).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    override fun hideLoading() {
        // Cleared first so that a blur callback still pending returns without showing anything.
        isLoading = false
        findViewById<ImageView>(R.id.loading).hide()
        findViewById<ImageView>(R.id.blur).hide()
        // Lets touches through again after showLoading blocked them.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        loadingAnimator.cancel()
    }

    override fun showLoading() {
        isLoading = true
        // Passing the same value and mask sets only FLAG_NOT_TOUCHABLE and leaves the other window
        // flags unchanged.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        // The capture runs on a later main-thread turn rather than inside this call.
        mainHandler.post {
            Blurry
                .with(this)
                .radius(20)
                .sampling(9)
                .async()
                .capture(findViewById<FrameLayout>(R.id.container))
                .getAsync {
                    // The blur and spinner appear only once the blurred bitmap is ready, and only
                    // if loading goes on; until then touches are blocked but nothing is shown.
                    if (!isLoading) return@getAsync
                    findViewById<ImageView>(R.id.blur).setImageDrawable(BitmapDrawable(resources, it))
                    findViewById<ImageView>(R.id.blur).show()
                    findViewById<ImageView>(R.id.loading).show()
                    loadingAnimator.start()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On a first launch savedInstanceState is null, so the check fails and null is passed.
        // After a rotation the key holds true and the state is kept. After the process is
        // restored, the key holds false, so the fragments start fresh.
        super.onCreate(if (savedInstanceState?.getBoolean(configChangeExtraKey) == true) {
            // recreation after a configuration change restores the saved state
            savedInstanceState
        } else {
            // any other creation starts without the saved state
            null
        })

        // Create Bundle with start destination argument
        val startDestinationArgs = bundleOf("destination" to NullableInt(afterAuthDestinationId))
        
        // Set graph with arguments using NavController
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // The graph's start destination receives startDestinationArgs as its arguments.
        navController.setGraph(appGraphId, startDestinationArgs)
        
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.background_gray)))

        setupLoadingAnimator()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This is true only while the activity is being destroyed for a configuration change such
        // as a rotation. It is false when the state is saved because the activity is going to the
        // background.
        outState.putBoolean(configChangeExtraKey, isChangingConfigurations)
        super.onSaveInstanceState(outState)
    }
}
