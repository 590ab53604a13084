package live.cupcake.android.netwa.core.binding

import android.view.View
import androidx.lifecycle.LiveData
import live.cupcake.android.netwa.binding.ViewsBinding
import live.cupcake.android.netwa.core.R
import live.cupcake.android.netwa.core.auth.ui.AuthView
import live.cupcake.android.structure.BR

/**
 * Binds the start screen: the storage request shows while the view's permissionState is true, and
 * its button asks for the permission.
 */
class AuthBinding(root: View) : ViewsBinding(root, 1) {

    val permission: View = root.findViewById(R.id.permission)
    val permissionButton: View = root.findViewById(R.id.permission_button)

    private var view: AuthView? = null

    init {
        permissionButton.setOnClickListener { view?.requestPermissions() }
    }

    override fun take(variableId: Int, value: Any?) =
        (variableId == BR.viewModel).also { if (it) view = value as AuthView? }

    override fun bind() {
        val state: LiveData<Boolean>? = view?.permissionState
        updateLiveDataRegistration(0, state)
        permission.visibility = if (state?.value == true) View.VISIBLE else View.GONE
    }
}
