/*
 * Runs the authorization screen. It checks storage write permission, runs authorization when the
 * permission is present, and then navigates to a destination passed in the fragment arguments.
 * When the permission is missing, it sets permissionState and asks the system; after a refusal it
 * offers the app settings screen, and request codes 101 and 102 tie each request to its result
 * callback. Authorization runs in fragmentScope under ErrorHandler, which logs the failure and
 * shows a dialog whose button retries. Success is posted to navigationEvent, which is observed
 * only between onStart and onStop.
 */
package live.cupcake.android.netwa.core.auth.ui

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import java.io.IOException
import javax.net.ssl.SSLHandshakeException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import live.cupcake.android.netwa.core.CoreAnims
import live.cupcake.android.netwa.core.CoreLayouts
import live.cupcake.android.netwa.core.CoreResourceIds
import live.cupcake.android.netwa.core.base.viewmodel.BaseViewModel
import live.cupcake.android.netwa.core.binding.AuthBinding
import live.cupcake.android.netwa.core.domain.auth.usecase.AuthUseCase
import live.cupcake.android.utils.Logger
import live.cupcake.android.utils.NullableInt
import org.koin.android.ext.android.get
import timber.log.Timber

class AuthViewModel : BaseViewModel<AuthBinding>(), AuthView {

    override val layoutId: Int = CoreLayouts.AUTH

    /**
     * Starts false and is set to true in onCreate when the permission is missing, so the bound
     * layout can react to it.
     */
    override val permissionState = MutableLiveData<Boolean>(false)

    private val authUseCase: AuthUseCase by lazy(LazyThreadSafetyMode.NONE) {
        get<AuthUseCase>()
    }

    private val logger: Logger by lazy(LazyThreadSafetyMode.NONE) {
        get<Logger>()
    }

    /**
     * Carries no data; a posted value only signals that authorization finished and navigation may
     * start.
     */
    private val navigationEvent = MutableLiveData<Unit>()

    private val exceptionHandler: CoroutineExceptionHandler =
        ErrorHandler(this)

    /**
     * Handles any exception thrown in the launchAuth coroutine. Logging happens on the calling
     * thread so the id is available at once, while the dialog is shown from a coroutine on the UI
     * dispatcher because it touches views.
     */
    private class ErrorHandler(private val model: AuthViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The returned id is later put into the generic error message so the user can quote
            // it.
            val id: String = model.logger.log(exception, Logger.Mode.LOG)

            model.fragmentScope.launch(model.dispatchers.uiDispatcher()) {
                Timber.e(exception)
                model.showAuthError(exception, id)
            }
        }
    }

    private companion object {

        private val PERMISSIONS: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    }

    override fun requestPermissions() {
        requestPermissions(PERMISSIONS, 101)
    }

    /**
     * Only code 101 from requestPermissions is handled, and other codes are ignored. An empty
     * grantResults, as on a cancelled request, counts as a refusal.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            101 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchAuth()
                } else if (shouldShowRationale()) {
                    showPermissionRationale()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 102 is the return from app settings. The permission is checked again because
        // resultCode says nothing about it.
        if (requestCode == 102) {
            if (hasStoragePermission()) {
                launchAuth()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the permission is missing, no request is made here; calling requestPermissions is
        // left to the view.
        if (hasStoragePermission()) {
            launchAuth()
        } else {
            permissionState.value = true
        }
    }

    private fun launchAuth() {
        // Errors from authorize go to exceptionHandler, and if it throws, navigationEvent is never
        // posted.
        fragmentScope.launch(exceptionHandler) {
            showLoadingWhile {
                authUseCase.authorize()
                // postValue is used rather than setting value, so this works on whatever thread
                // the block finishes.
                navigationEvent.postValue(Unit)
            }
        }
    }

    private fun showAuthError(throwable: Throwable, id: String) {
        // Nothing is shown if the fragment is detached. SSLHandshakeException is checked before
        // IOException because it is a subclass and would otherwise get the generic network
        // message. Only the last branch shows the log id.
        activity?.let { activity ->
            when (throwable) {
                is SSLHandshakeException -> showNetworkErrorDialog(activity) // Часто - расхождение системного времени
                is IOException -> showErrorDialog(
                    activity,
                    CoreResourceIds.networkErrorTitle,
                    getString(CoreResourceIds.splashNetworkErrorMessage)
                )
                else -> {
                    showErrorDialog(
                        activity,
                        CoreResourceIds.splashErrorTitle,
                        getString(CoreResourceIds.splashErrorMessage, id)
                    )
                }
            }
        }
    }

    /**
     * True only if each entry in PERMISSIONS is granted. requireContext throws when the fragment
     * is not attached.
     */
    private fun hasStoragePermission(): Boolean =
        PERMISSIONS.all {
            ContextCompat.checkSelfPermission(
                requireContext(),
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

    private fun shouldShowRationale(): Boolean =
        !ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

    private fun openAppSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", activity?.packageName, null)
        }
        // The result arrives in onActivityResult with code 102.
        startActivityForResult(intent, 102)
    }

    private fun showNetworkErrorDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
            .apply {
                setTitle(CoreResourceIds.splashErrorTitle)
                setMessage(CoreResourceIds.networkErrorMessage)
                // Not cancelable, so the user has to leave through the button, which opens the
                // system date settings.
                setCancelable(false)
                setPositiveButton(CoreResourceIds.dateSettings) { _: DialogInterface, _: Int ->
                    startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                }
            }

        builder.create()
            .show()
    }

    private fun showPermissionRationale() {
        val builder = AlertDialog.Builder(requireContext())
            .apply {
                setTitle(getString(CoreResourceIds.permissionTitle))
                setMessage(getString(CoreResourceIds.permissionMessage))
                setNegativeButton(getString(CoreResourceIds.permissionCancel)) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                setPositiveButton(getString(CoreResourceIds.permissionOpenSettings)) { _: DialogInterface, _: Int ->
                    openAppSettings()
                }
            }

        builder.create()
            .show()
    }

    private fun showErrorDialog(context: Context, title: Int, message: String) {
        val builder = AlertDialog.Builder(context)
            .apply {
                setTitle(title)
                setMessage(message)
                setCancelable(false)
                // The only button restarts authorization, so on this non-cancelable dialog a retry
                // is the way out.
                setPositiveButton(CoreResourceIds.errorOk) { _: DialogInterface, _: Int ->
                    launchAuth()
                }
            }

        builder.create()
            .show()
    }

    override fun onStart() {
        super.onStart()

        // Observing with viewLifecycleOwner and removing in onStop keeps navigation from running
        // while stopped. A value posted in the meantime is delivered after the next onStart.
        navigationEvent.observe(
            viewLifecycleOwner,
            Observer<Unit> {
                val options = navOptions {
                    anim {
                        enter = CoreAnims.enterAnim
                        exit = CoreAnims.exitAnim
                        popEnter = CoreAnims.popEnterAnim
                        popExit = CoreAnims.popExitAnim
                    }

                    // Popping the current destination inclusively removes the auth screen from the
                    // back stack, so Back does not return to it.
                    findNavController().currentDestination?.let {
                        popUpTo(it.id) {
                            inclusive = true
                        }
                    }
                }

                // The destination id comes from a NullableInt stored under "destination", and a
                // missing argument or a null value throws. The same arguments bundle is passed on
                // to the destination.
                val destination = arguments?.getParcelable<NullableInt>("destination")?.value
                    ?: throw RuntimeException("Required \"value\" is missing")
                findNavController().navigate(destination, arguments, options)
            }
        )
    }

    override fun onStop() {
        super.onStop()

        navigationEvent.removeObservers(viewLifecycleOwner)
    }
}
