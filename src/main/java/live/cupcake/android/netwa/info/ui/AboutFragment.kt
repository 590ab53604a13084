package live.cupcake.android.netwa.info.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yanva.track.R
import live.cupcake.android.utils.BuildInfo
import org.koin.android.ext.android.inject

/**
 * The about page of the translucent overlay: the app's name and version.
 */
class AboutFragment : Fragment(R.layout.about) {

    private val buildInfo: BuildInfo by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.about_version).text =
            getString(R.string.about_version, buildInfo.versionName)
    }
}
