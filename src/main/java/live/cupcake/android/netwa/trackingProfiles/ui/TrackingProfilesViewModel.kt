/*
 * Drives the tracking profiles screen: it loads profiles from the repository into the list
 * adapter, sends row actions to navigation or repository calls, and shows dialogs for deleting a
 * profile or uninstalling listed packages. Each time the view is created the list is refreshed.
 * Only on the first creation per instance does the screen look up the repository's package
 * deletion: a non-null result opens the uninstall dialog, otherwise the how-to-start prompt is
 * shown. pendingDeletion carries that result across the permission request so
 * onRequestPermissionsResult can finish it. Events from the more and change-ringtone view models
 * are observed here for as long as the view lives.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.switchmaterial.SwitchMaterial
import com.yanva.track.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.cupcake.android.netwa.binding.AbstractProfilesBinding
import live.cupcake.android.netwa.callbacks.TranslucentViewModel
import live.cupcake.android.netwa.profiles.domain.repository.TrackingProfileRepository
import live.cupcake.android.netwa.prompts.domain.controller.ShowPromptController
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile
import live.cupcake.android.netwa.trackingProfiles.domain.model.PackageDeletion
import live.cupcake.android.netwa.trackingProfiles.gateway.RingtoneGateway
import live.cupcake.android.netwa.trackingProfiles.ui.more.CopyInfoEvent
import live.cupcake.android.netwa.trackingProfiles.ui.more.ShareProfileEvent
import live.cupcake.android.netwa.trackingProfiles.ui.recycler.ProfileItemCallbacks
import live.cupcake.android.netwa.trackingProfiles.ui.recycler.TrackingProfilesAdapter
import live.cupcake.android.netwa.translucent.domain.model.TranslucentModules
import live.cupcake.android.netwa.core.base.viewmodel.BaseViewModel
import live.cupcake.android.utils.BuildInfo
import live.cupcake.android.utils.extensions.copy
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class TrackingProfilesViewModel : BaseViewModel<AbstractProfilesBinding>(), TrackingProfilesCallbacks {

    override val layoutId = R.layout.tracking_profiles

    val profilesRepository: TrackingProfileRepository by inject()

    private val promptController: ShowPromptController by inject()

    private val ringtoneGateway: RingtoneGateway by inject()

    private val buildInfo: BuildInfo by inject()

    /**
     * Resolved by the Koin qualifier name, so a binding registered under exactly that name must
     * exist.
     */
    val delayBeforePrompt: Long by inject(qualifier = named("DELAY_BEFORE_PROMPT"))

    val promptViewModel by PromptViewModelLazy(this)

    private val moreViewModel by MoreViewModelLazy(this)

    private val changeRingtoneViewModel by ChangeRingtoneViewModelLazy(this)

    /** Work of the screen's view, cancelled with it. */
    val coroutineScope: CoroutineScope get() = viewScope

    /** Work that outlives the view, cancelled with the screen. */
    val promptScope: CoroutineScope get() = fragmentScope

    /**
     * Backs getLoading; refreshProfiles sets it true while it fetches, and onAddClick forces it
     * back to false.
     */
    private val loading = MutableLiveData(false)

    /**
     * The listener starts with an empty job map keyed by profile id, which lets it keep at most
     * one push-toggle request running per profile.
     */
    private val adapter = TrackingProfilesAdapter(ProfileItemListener(mutableMapOf()))

    /** The installed listed packages are offered for uninstalling once per screen. */
    private var packagesChecked = false

    /**
     * Written during the first check and read again in onRequestPermissionsResult; it is not
     * cleared after uninstalling.
     */
    private var pendingDeletion: PackageDeletion? = null

    override fun getLoading(): LiveData<Boolean> = loading

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.profilesList.adapter = adapter
        view.findViewById<View>(R.id.settings_button).setOnClickListener { navigateTo(ActionOnlyNavDirections(R.id.settings)) }
        // Observed with viewLifecycleOwner, so the observer is dropped with each view and
        // registered again for the next one.
        moreViewModel.events().observe(viewLifecycleOwner) { event ->
            when (event) {
                is CopyInfoEvent -> requireContext().copy(
                    event.info,
                    getString(R.string.tracking_profiles_copied),
                    dispatchers.clipboardManager,
                    dispatchers.isCopyToastNeeded()
                )
                is ShareProfileEvent -> shareProfile(event.profile)
            }
        }
        changeRingtoneViewModel.events().observe(viewLifecycleOwner, RingtoneSelectionObserver())
        // The list is refreshed before the package check, so the dialog or prompt appears over a
        // loaded list.
        coroutineScope.launchWithRetry {
            refreshProfiles()
            if (!packagesChecked) {
                // The flag is set before the lookup, so later views of this screen skip the check
                // whatever the lookup's outcome.
                packagesChecked = true
                val deletion = profilesRepository.getPackageDeletion()
                pendingDeletion = deletion
                if (deletion != null) ShowDeleteDialogAction(deletion)() else showHowToStartPrompt()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val deletion = pendingDeletion
        // Only the request code passed in ShowDeleteDialogAction is handled, and only while a
        // deletion is pending; if the permission is granted the packages are uninstalled,
        // otherwise the how-to-start prompt is shown.
        if (requestCode == 0x65 && deletion != null) {
            if (hasDeletePermissions()) uninstallPackages(deletion) else showHowToStartPrompt()
        }
    }

    /** Pulling the list down opens the add overlay, so the pull's spinner stops at once. */
    override fun onAddClick() {
        loading.value = false
        TranslucentViewModel.showOver(this, TranslucentModules.SOCIAL_NETWORK)
    }

    /** Offers the listed profiles; the one picked is deleted. */
    override fun onDeleteClick() {
        // The list is captured before the dialog opens, so the picked index `which` refers to the
        // same list whose names were shown.
        val profiles = adapter.getItems()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.tracking_profiles_delete_title)
            .setItems(profiles.map { it.name }.toTypedArray()) { _, which ->
                coroutineScope.launchWithRetry {
                    // Delete and refresh run in one coroutine, so the reload starts only after the
                    // delete has finished.
                    DeleteProfileAction(profiles[which])()
                    refreshProfiles()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onBackClick() {
        activity?.onBackPressed()
    }

    /** Called by the add overlay as it closes: the wait prompt (once), then the list again. */
    fun refreshAfterWait() {
        coroutineScope.launch(
            block = ShowPromptCoroutine(
                this,
                ShouldShowWaitPromptRef(promptController),
                R.string.tracking_profiles_wait_title,
                R.string.tracking_profiles_wait_message,
                R.drawable.tracking_profiles_wait,
                WaitPromptShownAction(this)
            )
        )
    }

    fun onWaitPromptCompleted() {
        // Reloads through the same retrying launch that the first load uses.
        coroutineScope.launchWithRetry { refreshProfiles() }
    }

    fun navigateTo(directions: NavDirections) = navigate(directions)

    private suspend fun refreshProfiles() {
        // The finally block resets the flag even when the fetch throws or the coroutine is
        // cancelled, so the spinner does not stay on.
        loading.value = true
        try {
            adapter.setItems(profilesRepository.getTrackingProfiles())
        } finally {
            loading.value = false
        }
    }

    private fun showHowToStartPrompt() {
        coroutineScope.launch(
            block = ShowPromptCoroutine(
                this,
                ShouldShowHowToStartPromptRef(promptController),
                R.string.tracking_profiles_how_to_start_title,
                R.string.tracking_profiles_how_to_start_message,
                R.drawable.tracking_profiles_how_to_start,
                HowToStartPromptShownAction(this)
            )
        )
    }

    private fun getDeletePermissions() = arrayOf(Manifest.permission.REQUEST_DELETE_PACKAGES)

    /**
     * True only if every permission in the array is granted; with a single entry, this means
     * REQUEST_DELETE_PACKAGES.
     */
    private fun hasDeletePermissions() = getDeletePermissions().all {
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    private fun uninstallPackages(deletion: PackageDeletion) {
        // Starts one ACTION_DELETE activity per package, each with a "package:<name>" URI; an
        // empty list starts none.
        deletion.packages.forEach { startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$it"))) }
    }

    /** Scrolls every row back over its swipe actions. */
    private fun closeSwipeLayout() {
        // Only child views that are HorizontalScrollViews are scrolled back to x = 0; any other
        // kind of child is skipped.
        viewBinding.profilesList.children.forEach { (it as? HorizontalScrollView)?.smoothScrollTo(0, 0) }
    }

    private fun showProfileDetailsFor(profile: TrackingProfile) {
        navigateTo(TrackingProfilesViewModelDirections.actionShowDetails(profile))
    }

    /** Opens the ringtone sheet for the profile as stored, with its current ringtone. */
    private fun handleProfileSelected(profile: TrackingProfile) {
        coroutineScope.launch {
            // Falls back to the passed profile when the repository has no stored copy for that id.
            val stored = profilesRepository.getTrackingProfile(profile.id) ?: profile
            // Ringtones are loaded on the IO dispatcher, and the observer then runs back on the
            // launching dispatcher.
            val ringtones = withContext(Dispatchers.IO) { ringtoneGateway.getRingtones() }
            RingtoneListObserver(stored).onChanged(ringtones)
        }
    }

    private fun shareProfile(profile: TrackingProfile) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The share text is built from the profile's name and profileId.
            putExtra(Intent.EXTRA_TEXT, getString(R.string.tracking_profiles_share_text, profile.name, profile.profileId))
        }
        startActivity(Intent.createChooser(intent, getString(R.string.tracking_profiles_share)))
    }

    inner class ShowDeleteDialogAction(private val packagesToDelete: PackageDeletion) {
        /**
         * Invoked like a function through operator invoke.
         */
        operator fun invoke() {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.tracking_profiles_packages_to_delete_title)
                .setMessage(packagesToDelete.message)
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    if (buildInfo.sdkVersion >= buildInfo.requiredSdkVersion && !hasDeletePermissions()) {
                        requestPermissions(getDeletePermissions(), 0x65)
                    } else {
                        uninstallPackages(packagesToDelete)
                    }
                }
                .setNegativeButton(android.R.string.no) { _, _ -> showHowToStartPrompt() }
                .setOnCancelListener { showHowToStartPrompt() }
                .create()
                .show()
        }
    }

    inner class DeleteProfileAction(private val profile: TrackingProfile) {
        suspend operator fun invoke() {
            // Only deletes; the caller refreshes the list afterwards.
            showLoadingWhile {
                profilesRepository.deleteProfile(profile)
            }
        }
    }

    inner class ProfileItemListener(
        private val pushToggleJobs: MutableMap<Long, Job>,
    ) : ProfileItemCallbacks {

        override val onPushEnabledCheckedListener: (TrackingProfile, Boolean, SwitchMaterial) -> Unit =
            { profile: TrackingProfile, isChecked: Boolean, switch: SwitchMaterial ->
                if (switch.isChecked != profile.isPushNotificationEnabled) {
                    // Cancels the earlier request for the same id, so quick on-off-on taps leave
                    // only the last request running.
                    pushToggleJobs[profile.id]?.cancel()
                    pushToggleJobs[profile.id] = coroutineScope.launch {
                        try {
                            profilesRepository.setPushNotificationEnabled(profile, isChecked)
                            // The local flag changes only after the repository call succeeds, so
                            // it keeps matching the stored state.
                            profile.isPushNotificationEnabled = isChecked
                        } catch (e: Throwable) {
                            // Restore checked status
                            withContext(dispatchers.uiDispatcher()) {
                                // On failure the switch is set back on the UI dispatcher to the
                                // last stored value before the error is reported.
                                switch.isChecked = profile.isPushNotificationEnabled
                            }

                            onCoroutineError(coroutineContext, e)
                        }
                    }
                }
            }

        override fun onEditClick(profile: TrackingProfile) {
            navigateTo(TrackingProfilesViewModelDirections.actionEditProfile(profile))
            // Navigation happens first; the swipe actions are then closed on the rows still
            // attached.
            closeSwipeLayout()
        }

        override fun onDetailsClick(profile: TrackingProfile) {
            showProfileDetailsFor(profile)
            closeSwipeLayout()
        }

        override fun onItemClick(profile: TrackingProfile) {
            // Opens the profile by id only, unlike edit and details, which pass the whole profile.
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
                // Saves the picked ringtone for the profile; the list is not reloaded afterwards.
                profilesRepository.setRingtone(pair.first, pair.second)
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
                // Polls every 50 ms until this screen is the current destination, then navigates
                // once and stops. For example, if another destination stays on top for 120 ms, the
                // loop checks about three times before navigating. Because delay is cancellable,
                // cancelling coroutineScope also ends the loop.
                while (true) {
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
