package live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.adapter

import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone

/**
 * Told of the ringtone row the user picked.
 */
interface RingtoneAdapterListener {
    fun onRingtoneClicked(ringtone: Ringtone)
}
