/*
 * A fragment-style screen that collects one line of text, either to add a Telegram, WhatsApp or VK
 * profile or to rename an existing profile. onCreate reads an InputModule from the "module_arg"
 * argument, which newInstance sets, and builds inputConfig from the module's isRename flag and
 * network type. When OK is pressed, addProfile runs through launchWithRetry. It shows progress,
 * calls InputRepository, and then tells the parent TranslucentViewModel either to open a rename
 * step for the returned profile or to finish. onCoroutineError restores the OK button after a
 * failure.
 */
package live.cupcake.android.netwa.input.ui

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.core.os.bundleOf
import com.yanva.track.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.cupcake.android.netwa.binding.InputBinding
import live.cupcake.android.netwa.core.ui.prompt.PromptViewModel
import live.cupcake.android.netwa.core.base.viewmodel.BaseViewModel
import live.cupcake.android.netwa.infrastructure.prompt.PromptDialogFragment
import live.cupcake.android.netwa.input.data.config.InputConfig
import live.cupcake.android.netwa.input.data.repository.InputRepository
import live.cupcake.android.netwa.socialNetworks.domain.model.SocialNetworkType
import live.cupcake.android.netwa.host.domain.model.InputModule
import live.cupcake.android.netwa.callbacks.TranslucentViewModel
import live.cupcake.android.utils.NullableInt
import live.cupcake.android.utils.view.ViewUtils
import live.cupcake.android.utils.view.hide
import live.cupcake.android.utils.view.show
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class InputViewModel :
    BaseViewModel<InputBinding>(),
    InputView {
    override val layoutId: Int
        get() = R.layout.input

    private val inputRepository: InputRepository by viewModel()

    private val promptViewModel: PromptViewModel by sharedViewModel()

    override lateinit var inputConfig: InputConfig

    private lateinit var module: InputModule

    /**
     * addProfile clears this flag only when it hands off to a rename step. In that case onPause
     * leaves the keyboard open while the next input module replaces this one.
     */
    private var hideKeyboardOnPause = true

    /**
     * Builds the rename configuration. The title depends on the network and the hint is shared. A
     * null or unlisted type falls back to the generic rename title. Every rename uses a text
     * keyboard, even for WhatsApp, whose add configuration uses a phone keyboard.
     */
    private fun createInputConfig(type: SocialNetworkType?) = when (type) {
        SocialNetworkType.TG ->
            InputConfig(
                getString(R.string.tracking_profiles_rename_telegram_profile_name),
                getString(R.string.tracking_profiles_rename_hint),
                InputType.TYPE_CLASS_TEXT
            )
        SocialNetworkType.WA ->
            InputConfig(
                getString(R.string.tracking_profiles_rename_whatsapp_profile_name),
                getString(R.string.tracking_profiles_rename_hint),
                InputType.TYPE_CLASS_TEXT
            )
        SocialNetworkType.VK ->
            InputConfig(
                getString(R.string.tracking_profiles_rename_vk_profile_name),
                getString(R.string.tracking_profiles_rename_hint),
                InputType.TYPE_CLASS_TEXT
            )
        else -> {
            InputConfig(
                getString(R.string.tracking_profiles_rename_title),
                getString(R.string.tracking_profiles_rename_hint),
                InputType.TYPE_CLASS_TEXT
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The module argument is mandatory. A missing argument fails fast here, so every later use
        // of module can assume it is set.
        module =
            arguments?.getParcelable("module_arg")
                ?: throw RuntimeException(
                    "InputViewModel's 'module' parameter have to be specified"
                )

        // inputConfig is lateinit and is assigned only here, so reading it before onCreate throws.
        inputConfig =
            if (module.isRename) {
                createInputConfig(module.socialNetworkType)
            } else {
                // Adding a profile needs one of the three known networks. A null or other type
                // throws instead of showing a screen with no matching repository call.
                when (module.socialNetworkType) {
                    SocialNetworkType.TG ->
                        InputConfig(
                            getString(R.string.tracking_profiles_add_telegram_profile),
                            getString(R.string.tracking_profiles_add_telegram_profile_hint),
                            InputType.TYPE_CLASS_TEXT
                        )
                    // WhatsApp add is the only configuration that asks for a phone keyboard.
                    SocialNetworkType.WA ->
                        InputConfig(
                            getString(R.string.tracking_profiles_add_whats_app_profile),
                            getString(R.string.tracking_profiles_add_whats_app_profile_hint),
                            InputType.TYPE_CLASS_PHONE
                        )
                    SocialNetworkType.VK ->
                        InputConfig(
                            getString(R.string.tracking_profiles_add_vkontakte_profile),
                            getString(R.string.tracking_profiles_add_vkontakte_profile_hint),
                            InputType.TYPE_CLASS_TEXT
                        )
                    else ->
                        throw IllegalStateException(
                            "Illegal state for input: isRename = ${module.isRename}; socialNetworkType = ${module.socialNetworkType}"
                        )
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is requested on every resume, so it comes back after the app returns from
        // the background.
        ViewUtils.showKeyboard(viewBinding.text)
    }

    override fun onPause() {
        super.onPause()

        if (hideKeyboardOnPause) {
            ViewUtils.hideKeyboard(viewBinding.text)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only Telegram and WhatsApp can show the copy-number prompt, and this check ignores
        // isRename. VK and other types show nothing.
        when (module.socialNetworkType) {
            SocialNetworkType.TG, SocialNetworkType.WA -> {
                showCopyNumberPrompt()
            }
            else -> {
            }
        }
    }

    override fun onCoroutineError(
        context: CoroutineContext,
        throwable: Throwable
    ) {
        super.onCoroutineError(context, throwable)

        // Undoes addProfile's loading state on the UI dispatcher after a 300 ms pause. It hides
        // the progress, makes OK clickable again and restores its label.
        viewScope.launch(dispatchers.uiDispatcher()) {
            delay(300)

            viewBinding.progress.hide()
            viewBinding.ok.isClickable = true
            viewBinding.ok.setText(R.string.ok)
        }
    }

    private fun showCopyNumberPrompt() {
        viewScope.launch {

            // The repository decides whether the prompt is still needed. Once an answer has been
            // recorded through markCopyNumberPromptAnswered, later screens can skip it.
            if (!inputRepository.isCopyNumberPromptNeeded()) {
                return@launch
            }

            // Waits one second so the prompt appears after the input screen has settled.
            delay(1000)

            val args =
                bundleOf(
                    "title" to
                            getString(R.string.tracking_profiles_copy_number_prompt_title),
                    "image" to NullableInt(R.drawable.prompt_copy_number)
                )

            // The dialog is attached to the child fragment manager with no tag.
            PromptDialogFragment().apply { arguments = args }.show(
                childFragmentManager,
                null
            )

            // The user's answer to the prompt is passed to markCopyNumberPromptAnswered.
            promptViewModel.onPromptResult(viewLifecycleOwner, viewScope) {
                inputRepository.markCopyNumberPromptAnswered()
            }
        }
    }

    override fun onOkClicked(input: String) {
        // Only an exactly empty string is ignored. Whitespace-only input still reaches addProfile.
        if (input.isEmpty()) {
            return
        }

        viewScope.launchWithRetry { addProfile(input) }
    }

    suspend fun addProfile(input: String) {
        // Only the view changes switch to the UI dispatcher. The repository calls below run in the
        // caller's context. The button text is cleared so the progress indicator shows in its
        // place.
        withContext(dispatchers.uiDispatcher()) {
            viewBinding.progress.show()
            viewBinding.ok.isClickable = false
            viewBinding.ok.text = ""
        }

        // For a rename, getProfileId throws if the module carries no profileId. For an add, the
        // returned id is kept for the follow-up rename step.
        val profileId =
            if (module.isRename) {
                inputRepository.renameProfile(getProfileId(), input)
            } else {
                when (module.socialNetworkType) {
                    SocialNetworkType.TG -> inputRepository.addTelegramProfile(input)
                    SocialNetworkType.WA -> inputRepository.addWhatsAppProfile(input)
                    SocialNetworkType.VK -> inputRepository.addVkProfile(input)
                    else ->
                        throw IllegalStateException(
                            "Illegal state for input: isRename = ${module.isRename}; socialNetworkType = ${module.socialNetworkType}"
                        )
                }
            }

        (parentFragment as? TranslucentViewModel)?.markPendingDismiss()

        // Adding on Telegram or WhatsApp chains into a rename step for the new profile. For
        // example, adding a WhatsApp number produces InputModule(isRename = true, profileId, WA),
        // whose title is the WhatsApp profile-name string. Renames and VK adds finish immediately
        // through onComplete.
        if (!module.isRename && module.socialNetworkType != SocialNetworkType.VK) {
            (parentFragment as? TranslucentViewModel)?.showModule(
                InputModule(
                    isRename = true,
                    profileId = profileId,
                    socialNetworkType = module.socialNetworkType
                )
            )

            hideKeyboardOnPause = false
        } else {
            (parentFragment as? TranslucentViewModel)?.onComplete()
        }
    }

    /**
     * Needed only for renames. A null profileId there is treated as a programming error.
     */
    private fun getProfileId(): Long {
        return module.profileId
            ?: throw RuntimeException(
                "InputViewModel's 'profileId' parameter have to be specified while isRename = true"
            )
    }

    companion object {
        /**
         * Stores the module under "module_arg", the key that onCreate requires.
         */
        fun newInstance(module: InputModule): InputViewModel =
            InputViewModel().apply {
                arguments = bundleOf("module_arg" to module)
            }
    }
}
