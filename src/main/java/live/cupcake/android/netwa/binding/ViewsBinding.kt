package live.cupcake.android.netwa.binding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * A hand-written binding that holds its layout's views. One that takes variables stores them in
 * [take] and shows them in [bind], which runs on the next frame after a change.
 */
abstract class ViewsBinding(root: View, localFieldCount: Int = 0) :
    ViewDataBinding(null as Any?, root, localFieldCount) {

    private var dirty = true

    init {
        setRootTag(root)
    }

    /** Keeps variable [variableId]; false for a variable the layout does not take. */
    protected open fun take(variableId: Int, value: Any?) = false

    protected open fun bind() {
    }

    final override fun setVariable(variableId: Int, value: Any?) =
        take(variableId, value).also { if (it) invalidateAll() }

    final override fun executeBindings() {
        dirty = false
        bind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }

    override fun hasPendingBindings() = dirty

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }
}
