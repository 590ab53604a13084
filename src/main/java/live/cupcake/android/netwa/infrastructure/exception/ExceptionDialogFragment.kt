package live.cupcake.android.netwa.infrastructure.exception

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.yanva.track.R
import live.cupcake.android.netwa.binding.ExceptionDialogBinding
import live.cupcake.android.netwa.core.exception.domain.model.AlertConfig
import live.cupcake.android.netwa.core.exception.domain.model.ExceptionType
import live.cupcake.android.netwa.core.infrastructure.exception.ExceptionHandler
import live.cupcake.android.utils.ClipboardHelper
import live.cupcake.android.utils.extensions.copy
import live.cupcake.android.utils.view.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A dialog fragment for displaying alerts and notifications to the user.
 */
class ExceptionDialogFragment : DialogFragment() {

    /**
     * Arguments passed to this fragment, containing the [AlertConfig] to be displayed.
     * They are read lazily from the fragment's arguments with Jetpack Navigation's navArgs.
     */
    private val args: ExceptionDialogFragmentArgs by navArgs()

    /**
     * The error handler service responsible for dispatching actions, shared with the activity.
     */
    private val exceptionHandler: ExceptionHandler by sharedViewModel()

    /**
     * A helper for interacting with the clipboard.
     */
    private val clipboardHelper: ClipboardHelper by inject()

    /**
     * Creates a standard alert dialog based on the provided configuration.
     *
     * @param config The configuration for the alert dialog.
     * @return An [AlertDialog] instance.
     */
    private fun createAlertDialog(config: AlertConfig): AlertDialog {
        // Either action may be absent; the dialog offers only the buttons whose actions are
        // present.
        val dismissAction = config.dismissAction
        val mainAction = config.mainAction

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(config.title)
            .setMessage(config.message)
            .setNegativeButton(dismissAction?.text) { _, _ ->
                exceptionHandler.dispatcher.dispatch(dismissAction)
            }
            .also {
                // The positive button is added only when there is a main action.
                if (mainAction != null) {
                    it.setPositiveButton(mainAction.text) { _, _ ->
                        config.clipboardContent
                            ?.let { context?.copy(it.content, it.message, clipboardHelper.clipboardManager) }

                        exceptionHandler.dispatcher.dispatch(mainAction)
                    }
                }
            }

        return builder.create().apply {
            // The animation is set on the created dialog's window, which can be null, so the safe
            // calls skip it then.
            window?.attributes?.windowAnimations = R.style.PromptDialogFragment_Animation
        }
    }

    /**
     * Creates a notification-style dialog based on the provided configuration.
     *
     * @param config The configuration for the notification dialog.
     * @return An [AlertDialog] instance styled as a notification.
     */
    private fun createNotificationDialog(config: AlertConfig): AlertDialog {
        // Inflated without a parent because the AlertDialog attaches the view through setView.
        val dialogBinding = DataBindingUtil.inflate<ExceptionDialogBinding>(
            LayoutInflater.from(context),
            R.layout.exception,
            null,
            false
        )

        val mainAction = config.mainAction
        // The main action row is made visible only when a main action exists; otherwise it stays
        // as the layout defines it.
        if (mainAction != null) {
            dialogBinding.action.show()
            dialogBinding.actionButton.apply {
                text = mainAction.text
                setOnClickListener {
                    exceptionHandler.dispatcher.dispatch(mainAction)
                }
            }
        }

        val dismissAction = config.dismissAction
        if (dismissAction != null) {
            dialogBinding.dismiss.show()
            dialogBinding.dismissButton.apply {
                text = dismissAction.text
                setOnClickListener {
                    exceptionHandler.dispatcher.dispatch(dismissAction)
                }
            }
        }

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(config.title)
            .setMessage(config.message)
            .setView(dialogBinding.root)

        return builder.create().apply {
            window?.attributes?.windowAnimations = R.style.PromptDialogFragment_Animation
        }
    }

    /**
     * NOTIFICATION configs get the custom-view dialog; every other type gets the standard button
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val config = args.config
        val dialog = if (config.type == ExceptionType.NOTIFICATION) {
            createNotificationDialog(config)
        } else {
            createAlertDialog(config)
        }

        // The user has to choose an action. isCancelable blocks the back press, and outside
        // touches are turned off separately on the dialog.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
