/*
 * Settings screen that handles the SettingsActions callbacks. Some callbacks navigate to dev
 * settings or subscription, some open string-resource links through an implicit view intent, and
 * one shows the about overlay. Another loads app info and shows it in a dialog. The dev button is
 * revealed only in debug builds once the view exists. The about flow fetches info in viewScope,
 * then switches to the UI dispatcher to build a dialog with a centered custom title, a centered
 * message, an OK button and a copy button.
 */
package live.cupcake.android.netwa.settings.ui

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.yanva.track.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.cupcake.android.netwa.binding.AbstractSettingsBinding
import live.cupcake.android.netwa.core.base.viewmodel.BaseViewModel
import live.cupcake.android.netwa.info.data.repository.AppInfoRepository
import live.cupcake.android.netwa.translucent.domain.model.TranslucentModules
import live.cupcake.android.netwa.callbacks.TranslucentViewModel
import live.cupcake.android.utils.BuildInfo
import live.cupcake.android.utils.extensions.copy
import live.cupcake.android.utils.view.show
import org.koin.android.ext.android.inject

class SettingsViewModel : BaseViewModel<AbstractSettingsBinding>(), SettingsActions {

    override val layoutId = R.layout.settings
    private val infoRepository: AppInfoRepository by inject()
    private val buildInfo: BuildInfo by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so viewBinding is ready; the button is never hidden here, so in
        // non-debug builds its state comes from the layout.
        updateDevButton()
    }

    private fun updateDevButton() {
        if (buildInfo.isDebug) {
            viewBinding.devButton.show()
        }
    }

    override fun onAboutClicked() {
        viewScope.launch {
            // Fetched in the scope's own context; the dialog is built only after switching to the
            // UI dispatcher because it creates and touches views.
            val info = infoRepository.getInfo()

            withContext(dispatchers.uiDispatcher()) {
                showAboutInfo(info)
            }
        }
    }

    private fun showAboutInfo(info: String) {
        // Using create() without show() lets the title, message and buttons be set before the
        // dialog is displayed.
        val dialog = AlertDialog.Builder(requireContext()).create()

        val title = TextView(requireContext(), null)
        title.setText(R.string.settings_about_title)
        title.gravity = Gravity.CENTER
        // TextView.setTextSize(float) reads this as scaled pixels, while the padding below is in
        // raw pixels.
        title.textSize = 22f
        title.setTextColor(Color.BLACK)
        title.setPadding(0, 20, 0, 20)

        dialog.setCustomTitle(title)
        dialog.setMessage(info)

        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            getString(R.string.ok)
        ) { dialogInterface, _ -> dialogInterface.dismiss() }
        // Like any AlertDialog button, this also dismisses the dialog; the toast appears only when
        // dispatchers.isCopyToastNeeded() is true.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.settings_copy)) { _, _ ->
            context?.copy(
                text = info,
                toastMessage = getString(R.string.settings_copied),
                enableToast = dispatchers.isCopyToastNeeded()
            )
        }

        // This blocks only outside touches; the back key still cancels the dialog.
        dialog.setCanceledOnTouchOutside(false)

        dialog.show()
        // The message view exists only once the dialog is shown.
        (dialog.findViewById<View>(android.R.id.message) as? TextView)?.gravity = Gravity.CENTER
    }

    override fun onDevSettingsClicked() {
        navigate(SettingsFragmentDirections.Companion.toSettingsDev())
    }

    override fun onSubscriptionClicked() {
        navigate(SettingsFragmentDirections.Companion.toSubscription(false))
    }

    override fun onSupportClicked() {
        val url = getString(R.string.support_link)
        openLink(url)
    }

    override fun onSocialClicked() {
        val url = getString(R.string.social_link)
        openLink(url)
    }

    /**
     * The system picks which app handles the ACTION_VIEW intent for the parsed URL.
     */
    private fun openLink(url: String) {
        val i = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        startActivity(i)
    }

    override fun onBackClicked() {
        // Back goes through the activity, the same path the system back button takes.
        activity?.onBackPressed()
    }

    override fun openAboutFragment() {
        // The about overlay is added into this screen's child container with a back-stack entry,
        // so R.id.container must exist in the settings layout.
        TranslucentViewModel.showOver(this, TranslucentModules.ABOUT)
    }
}
