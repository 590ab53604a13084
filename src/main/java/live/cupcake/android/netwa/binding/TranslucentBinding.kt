package live.cupcake.android.netwa.binding

import android.view.View
import androidx.databinding.ViewDataBinding
import live.cupcake.android.netwa.callbacks.Callback

/**
 * Binds the translucent overlay: a tap on its background (outside the module's page) reaches the
 * callback.
 */
class TranslucentBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {

    private var callback: Callback? = null

    init {
        setRootTag(root)
        root.setOnClickListener { callback?.onEvent() }
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != 1) return false
        callback = value as Callback?
        return true
    }

    override fun executeBindings() {
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun hasPendingBindings() = false

    override fun invalidateAll() {
    }
}
