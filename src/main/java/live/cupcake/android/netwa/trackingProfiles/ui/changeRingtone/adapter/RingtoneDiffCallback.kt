package live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.adapter

import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.structure.recycler.ItemDiff

/**
 * A row is the same ringtone while its uri is.
 */
class RingtoneDiffCallback(old: List<Ringtone>, updated: List<Ringtone>) :
    ItemDiff<Ringtone>(old, updated, Ringtone::uri)
