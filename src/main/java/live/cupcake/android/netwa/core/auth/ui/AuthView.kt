package live.cupcake.android.netwa.core.auth.ui

import androidx.lifecycle.MutableLiveData

/**
 * The start screen as its layout sees it: whether storage access is to be asked for, and the ask.
 */
interface AuthView {
    val permissionState: MutableLiveData<Boolean>

    fun requestPermissions()
}
