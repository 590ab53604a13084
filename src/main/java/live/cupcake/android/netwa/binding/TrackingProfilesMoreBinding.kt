package live.cupcake.android.netwa.binding

import android.view.View
import android.widget.TextView
import com.yanva.track.R

/**
 * The profile details sheet: the profile's name and info, and its copy and share buttons.
 */
class TrackingProfilesMoreBinding(root: View) : ViewsBinding(root) {
    val title: TextView = root.findViewById(R.id.title)
    val info: TextView = root.findViewById(R.id.info)
    val copyButton: View = root.findViewById(R.id.copy_button)
    val shareButton: View = root.findViewById(R.id.share_button)
}
