package live.cupcake.android.netwa.core.binding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import live.cupcake.android.netwa.core.R
import live.cupcake.android.netwa.core.auth.ui.AuthView

/**
 * Binds the start screen: the storage request shows while the view's permissionState is true, and
 * its button asks for the permission.
 */
class AuthBinding(root: View) : ViewDataBinding(null as Any?, root, 1) {

    val permission: View = root.findViewById(R.id.permission)
    val permissionButton: View = root.findViewById(R.id.permission_button)

    private var view: AuthView? = null

    private var dirty = true

    init {
        setRootTag(root)
        permissionButton.setOnClickListener { view?.requestPermissions() }
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != 1) return false
        view = value as AuthView?
        invalidateAll()
        return true
    }

    override fun executeBindings() {
        dirty = false
        val state: LiveData<Boolean>? = view?.permissionState
        updateLiveDataRegistration(0, state)
        permission.visibility = if (state?.value == true) View.VISIBLE else View.GONE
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
