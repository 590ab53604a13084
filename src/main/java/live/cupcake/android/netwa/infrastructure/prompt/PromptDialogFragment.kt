/*
 * Shows a prompt dialog built from navigation arguments: a title, an optional message, an optional
 * image and an optional OK label. It reports the user's choice to a shared PromptViewModel.
 * onCancel sends CANCELLED and the OK button sends SUBMITTED. onCreateDialog inflates and fills
 * the binding. onStart then sizes the window and turns off cancelling.
 */
package live.cupcake.android.netwa.infrastructure.prompt

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.navArgs
import com.yanva.track.R
import live.cupcake.android.netwa.binding.PromptBinding
import live.cupcake.android.netwa.core.ui.prompt.PromptAction
import live.cupcake.android.netwa.core.ui.prompt.PromptViewModel
import live.cupcake.android.utils.GlideViewUtils
import live.cupcake.android.utils.view.hide
import live.cupcake.android.utils.view.show
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PromptDialogFragment : DialogFragment() {

    private val navArgs by navArgs<PromptArgs>()

    /**
     * Koin's sharedViewModel scopes the model to the activity, so whoever observes the same
     * instance receives the actions.
     */
    private val viewModel by sharedViewModel<PromptViewModel>()

    /**
     * Assigned in onCreateDialog; reading it earlier throws.
     */
    private lateinit var binding: PromptBinding

    override fun onCancel(dialog: DialogInterface) {

        super.onCancel(dialog)

        viewModel.onAction(PromptAction.CANCELLED)
    }

    override fun onStart() {

        super.onStart()

        // Width comes from a dimension resource and height wraps the content. The modified
        // attributes are assigned back so the window applies them.
        dialog?.window?.attributes?.apply {
            width = resources.getDimensionPixelSize(R.dimen.prompt_width)
            height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = this
        }
        // Back presses and outside touches no longer dismiss the dialog.
        dialog?.setCancelable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.prompt, null, false
        )
        // Lets a long message scroll inside its TextView.
        binding.message.movementMethod = ScrollingMovementMethod()
        binding.ok.setOnClickListener {

            // The dialog is dismissed before SUBMITTED reaches the view model.
            dismiss()

            viewModel.onAction(PromptAction.SUBMITTED)
        }
        binding.run {

            title.text = navArgs.title
            // The message view is shown only when a message was passed. Otherwise it keeps the
            // visibility set by the layout.
            navArgs.message?.let {

                message.text = it

                message.show()
            }

            if (navArgs.image == null) {

                image.hide()
            }
            else {

                // Disk and memory caching are both turned off, so the image is reloaded on every
                // show. If no request manager is returned, nothing loads.
                GlideViewUtils.requestManagerFor(root)
                    ?.load(navArgs.image?.value)
                    ?.apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true))
                    ?.into(image)

            }
            navArgs.okText?.let { ok.text = it }
        }

        // The transparent window background lets only the inflated layout's own drawing show.
        return AlertDialog.Builder(requireActivity(), R.style.PromptDialogFragment).run {

            setView(binding.root)

            create()
        }
            .apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
    }

    /**
     * Adds the fragment under the given tag with an ordinary commit, so it attaches
     * asynchronously.
     */
    override fun show(manager: FragmentManager, tag: String?) {

        val transaction = manager.beginTransaction()

        transaction.add(this, tag)

        transaction.commit()
    }
}
