/*
 * A ringtone row that stores the ITEM variable and writes the ringtone's name into its text view
 * on each rebind.
 */
package live.cupcake.android.netwa.binding

import android.view.View
import android.widget.TextView
import com.yanva.track.R
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.structure.BR
import live.cupcake.android.structure.recycler.BaseViewHolder

/**
 * A ringtone row: its name (variable 2). The adapter handles its clicks and selected state.
 */
class TrackingProfilesChangeRingtoneItemBinding(root: View) : ViewsBinding(root) {

    private val name: TextView = root.findViewById(R.id.name)

    private var ringtone: Ringtone? = null

    /**
     * Reports BR.viewModel as taken but does not store it, so an adapter that sets a view model on
     * every row still gets true. Only ITEM is kept, including a null value.
     */
    override fun take(variableId: Int, value: Any?): Boolean {
        if (variableId == BaseViewHolder.ITEM) ringtone = value as Ringtone?
        return variableId == BR.viewModel || variableId == BaseViewHolder.ITEM
    }

    override fun bind() {
        // A null ringtone clears the name, so a recycled row does not keep the text of its
        // previous ringtone.
        name.text = ringtone?.name
    }
}
