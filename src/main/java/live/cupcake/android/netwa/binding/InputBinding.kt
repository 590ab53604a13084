package live.cupcake.android.netwa.binding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.yanva.track.R
import live.cupcake.android.netwa.input.ui.InputView
import live.cupcake.android.structure.BR

/**
 * Binds the input page: title, hint and input type come from the view's config, and OK hands the
 * typed text to the view.
 */
class InputBinding(root: View) : ViewsBinding(root) {

    val title: TextView = root.findViewById(R.id.title)
    val text: EditText = root.findViewById(R.id.text)
    val progress: View = root.findViewById(R.id.progress)
    val ok: MaterialButton = root.findViewById(R.id.ok)

    private var view: InputView? = null

    init {
        ok.setOnClickListener { view?.onOkClicked(text.text.toString()) }
    }

    override fun take(variableId: Int, value: Any?) =
        (variableId == BR.viewModel).also { if (it) view = value as InputView? }

    override fun bind() {
        val config = view?.inputConfig ?: return
        title.text = config.title
        text.hint = config.hint
        text.inputType = config.inputType
    }
}
