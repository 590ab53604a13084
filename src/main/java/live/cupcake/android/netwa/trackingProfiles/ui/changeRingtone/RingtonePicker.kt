package live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone

/**
 * The ringtone sheet's save button.
 */
interface RingtonePicker {
    fun onSaveClicked()
}
