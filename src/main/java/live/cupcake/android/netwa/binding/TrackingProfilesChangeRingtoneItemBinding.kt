package live.cupcake.android.netwa.binding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.yanva.track.R
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone

/**
 * A ringtone row: its name (variable 2). The adapter handles its clicks and selected state.
 */
class TrackingProfilesChangeRingtoneItemBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {

    private val name: TextView = root.findViewById(R.id.name)

    private var ringtone: Ringtone? = null

    private var dirty = true

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId == 1) return true
        if (variableId != 2) return false
        ringtone = value as Ringtone?
        invalidateAll()
        return true
    }

    override fun executeBindings() {
        dirty = false
        name.text = ringtone?.name
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun hasPendingBindings() = dirty

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }
}
