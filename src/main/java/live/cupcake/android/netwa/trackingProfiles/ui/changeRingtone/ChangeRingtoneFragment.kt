/*
 * Shows a bottom sheet for choosing a tracking profile's ringtone from the list passed in
 * navigation arguments. Tapping an entry stops any running preview and then either plays that tone
 * or vibrates. Save posts the profile paired with the adapter's selection to the shared view
 * model's events and collapses the sheet. Each exit path stops the preview through the same
 * helper.
 */
package live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone

import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yanva.track.R
import kotlinx.coroutines.launch
import live.cupcake.android.netwa.binding.ChangeRingtoneBinding
import live.cupcake.android.netwa.ui.sheet.BaseBottomSheetFragment
import live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.adapter.RingtoneAdapter
import live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.adapter.RingtoneAdapterListener
import live.cupcake.android.utils.BuildInfo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChangeRingtoneFragment : BaseBottomSheetFragment<ChangeRingtoneBinding>(), RingtonePicker,
    RingtoneAdapterListener {

    override val layoutId = R.layout.tracking_profiles_change_ringtone

    private val navArgs by navArgs<ChangeRingtoneFragmentArgs>()

    private val sharedViewModel by sharedViewModel<ChangeRingtoneViewModel>()

    private lateinit var adapter: RingtoneAdapter

    /**
     * Holds the tone now previewing so the next tap, save or view teardown can stop it; each tap
     * with a non-empty uri replaces it.
     */
    private var currentRingtone: Ringtone? = null

    /**
     * Declared nullable, so every use goes through a safe call and does nothing when no vibrator
     * is injected.
     */
    private val vibrator: Vibrator? by inject()

    private val deviceInfo: BuildInfo by inject()

    /**
     * Stops both kinds of preview, since the last one may have been a sound or a vibration.
     */
    private fun stopAlerts() {
        currentRingtone?.stop()
        vibrator?.cancel()
    }

    private fun vibrate() {
        // VibrationEffect needs API 26; older devices use the plain duration overload, and both
        // vibrate for 500 ms.
        if (deviceInfo.sdkVersion >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(500)
        }
    }

    override fun onRingtoneClicked(ringtone: live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone) {
        // Runs in the fragment's coroutine scope
        launch {
            // Stopping first keeps previews from overlapping when a second entry is tapped while
            // the first still sounds.
            stopAlerts()
            // An empty uri stands for the vibration-only option
            if (ringtone.uri.isEmpty()) vibrate()
            else {
                // The result is only used through a safe call below.
                currentRingtone = RingtoneManager.getRingtone(context, Uri.parse(ringtone.uri))
                currentRingtone?.play()
            }
        }
    }

    override fun onSaveClicked() {
        // The choice leaves this sheet only as this pair on the shared events stream; the fragment
        // changes nothing itself.
        sharedViewModel.events().post(navArgs.profile to adapter.selectedRingtone)
        stopAlerts()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The profile's current ringtone is given to the adapter as its starting selection.
        adapter = RingtoneAdapter(navArgs.profile.ringtone, this)
        binding.ringtones.adapter = adapter
        binding.ringtones.setHasFixedSize(true)
        // clipToOutline exists only from API 21.
        if (deviceInfo.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            binding.ringtones.clipToOutline = true
        }
        adapter.items = navArgs.ringtones.toList()
        // Scrolls the list to the profile's current ringtone.
        binding.ringtones.layoutManager?.scrollToPosition(navArgs.ringtones.indexOf(navArgs.profile.ringtone))
    }

    override fun onDestroyView() {
        // However the sheet closes, saved or dismissed, the preview ends with it.
        stopAlerts()
        super.onDestroyView()
    }
}
