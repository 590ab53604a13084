package live.cupcake.android.netwa.binding

import android.view.View
import android.widget.TextView
import com.yanva.track.R
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone

/**
 * A ringtone row: its name (variable 2). The adapter handles its clicks and selected state.
 */
class TrackingProfilesChangeRingtoneItemBinding(root: View) : ViewsBinding(root) {

    private val name: TextView = root.findViewById(R.id.name)

    private var ringtone: Ringtone? = null

    override fun take(variableId: Int, value: Any?): Boolean {
        if (variableId == 2) ringtone = value as Ringtone?
        return variableId == 1 || variableId == 2
    }

    override fun bind() {
        name.text = ringtone?.name
    }
}
