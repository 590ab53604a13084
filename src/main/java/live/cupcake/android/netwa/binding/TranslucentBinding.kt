package live.cupcake.android.netwa.binding

import android.view.View
import live.cupcake.android.netwa.callbacks.Callback
import live.cupcake.android.structure.BR

/**
 * Binds the translucent overlay: a tap on its background (outside the module's page) reaches the
 * callback.
 */
class TranslucentBinding(root: View) : ViewsBinding(root) {

    private var callback: Callback? = null

    init {
        root.setOnClickListener { callback?.onBackgroundClick() }
    }

    override fun take(variableId: Int, value: Any?) =
        (variableId == BR.viewModel).also { if (it) callback = value as Callback? }
}
