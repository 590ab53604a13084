package live.cupcake.android.netwa.binding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * A binding whose layout has no bound expressions: it only holds its views.
 */
abstract class ViewsBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun hasPendingBindings() = false

    override fun invalidateAll() {
    }

    override fun executeBindings() {
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
}
