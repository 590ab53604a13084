package live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.adapter

import androidx.recyclerview.widget.DiffUtil
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone

/**
 * A row is the same ringtone while its uri is.
 */
class RingtoneDiffCallback(private val old: List<Ringtone>, private val updated: List<Ringtone>) :
    DiffUtil.Callback() {

    override fun getOldListSize() = old.size

    override fun getNewListSize() = updated.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
        old[oldPosition].uri == updated[newPosition].uri

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
        old[oldPosition] == updated[newPosition]
}
