package live.cupcake.android.netwa.binding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.google.android.material.button.MaterialButton
import com.yanva.track.R
import live.cupcake.android.netwa.input.ui.InputView

/**
 * Binds the input page: title, hint and input type come from the view's config, and OK hands the
 * typed text to the view.
 */
class InputBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {

    val title: TextView = root.findViewById(R.id.title)
    val text: EditText = root.findViewById(R.id.text)
    val progress: View = root.findViewById(R.id.progress)
    val ok: MaterialButton = root.findViewById(R.id.ok)

    private var view: InputView? = null

    private var dirty = true

    init {
        setRootTag(root)
        ok.setOnClickListener { view?.onOkClicked(text.text.toString()) }
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != 1) return false
        view = value as InputView?
        invalidateAll()
        return true
    }

    override fun executeBindings() {
        dirty = false
        val config = view?.inputConfig ?: return
        title.text = config.title
        text.hint = config.hint
        text.inputType = config.inputType
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun hasPendingBindings() = dirty

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }
}
