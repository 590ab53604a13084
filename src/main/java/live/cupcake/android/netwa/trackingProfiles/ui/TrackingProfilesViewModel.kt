package live.cupcake.android.netwa.trackingProfiles.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.switchmaterial.SwitchMaterial
import com.yanva.track.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile
import live.cupcake.android.netwa.trackingProfiles.domain.model.PackageDeletion
import live.cupcake.android.netwa.trackingProfiles.ui.recycler.ProfileItemCallbacks
import live.cupcake.android.structure.BaseFragment

class TrackingProfilesViewModel : BaseFragment() {

    inner class ShowDeleteDialogAction(private val packagesToDelete: PackageDeletion) {
        operator fun invoke() {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.tracking_profiles_packages_to_delete_title)
                .setMessage(packagesToDelete.message)
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    if (utils.sdkVersion >= utils.requiredSdkVersion && !hasDeletePermissionsFor()) {
                        // When delete permission is missing on a new enough SDK, only the
                        // permission request happens here and nothing is uninstalled.
                        requestPermissions(getDeletePermissions(), 0x65)
                    } else {
                        uninstallPackages(packagesToDelete)
                    }
                }
                .setNegativeButton(android.R.string.no) { _, _ -> showStartPromptFor() }
                .setOnCancelListener { showStartPromptFor() }
                .create()
                .show()
        }
    }

    inner class DeleteProfileAction(private val profile: TrackingProfile) {
        suspend operator fun invoke() {
            execute {
                repository.delete(profile)
            }
        }
    }

    inner class ProfileItemListener(
        private val deleteProfilesJobs: MutableMap<String, Job>,
    ) : ProfileItemCallbacks {

        override val onPushEnabledCheckedListener: (TrackingProfile, Boolean, SwitchMaterial) -> Unit =
            { profile: TrackingProfile, isChecked: Boolean, switch: SwitchMaterial ->
                if (switch.isChecked != profile.isPushNotificationEnabled) {
                    // Cancels any pending write for this profile so only the latest toggle is
                    // sent; the map holds at most one job per profile id.
                    deleteProfilesJobs[profile.id]?.cancel()
                    deleteProfilesJobs[profile.id] = coroutineScope.launch {
                        try {
                            repository.setPushNotificationEnabled(profile, isChecked)
                        } catch (e: Throwable) {
                            // Restore checked status
                            withContext(dialogScope.main) {
                                // Views must be changed on the main thread, so the switch is reset
                                // there after a failed write.
                                switch.isChecked = profile.isPushNotificationEnabled
                            }

                            onCoroutineError(coroutineContext, e)
                        }
                    }
                }
            }

        override fun onEditClick(profile: TrackingProfile) {
            navigateTo(TrackingProfilesViewModelDirections.actionEditProfile(profile))
            // The swipe layout is closed after each swipe action so the row does not stay open.
            closeSwipeLayout()
        }

        override fun onDetailsClick(profile: TrackingProfile) {
            showProfileDetailsFor(profile)
            closeSwipeLayout()
        }

        override fun onItemClick(profile: TrackingProfile) {
            navigateTo(TrackingProfilesViewModelDirections.actionOpenProfile(profile.id))
        }

        override fun onSelectClick(profile: TrackingProfile) {
            handleProfileSelected(profile)
            closeSwipeLayout()
        }
    }

    inner class RingtoneSelectionObserver :
        Observer<Pair<TrackingProfile, Ringtone>> {

        override fun onChanged(pair: Pair<TrackingProfile, Ringtone>) {
            onRingtonePairSelected(pair)
        }

        private fun onRingtonePairSelected(pair: Pair<TrackingProfile, Ringtone>) {
            coroutineScope.launch {
                repository.setRingtone(pair.first, pair.second)
            }
        }
    }

    inner class RingtoneListObserver(private val profile: TrackingProfile) :
        Observer<List<Ringtone>> {

        override fun onChanged(ringtones: List<Ringtone>) {
            onRingtonesLoaded(ringtones)
        }

        private fun onRingtonesLoaded(ringtones: List<Ringtone>) {
            // Wait for the proper destination, then execute
            coroutineScope.launch {
                while (true) {
                    // Navigate only once the current destination is tracking_profiles; the
                    // change-ringtone action may not exist from other destinations. Polls every 50
                    // ms until then, ending only when the scope is cancelled.
                    if (findNavController().currentDestination?.id == R.id.tracking_profiles) {
                        navigateTo(TrackingProfilesViewModelDirections.actionChangeRingtone(profile, ringtones.toTypedArray()))
                        break
                    }

                    delay(50)
                    continue
                }
            }
        }
    }
}
