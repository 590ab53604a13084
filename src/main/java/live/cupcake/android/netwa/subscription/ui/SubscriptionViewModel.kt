/*
 * Drives a subscription screen: subscription info is loaded once into a LiveData, and an observer
 * renders the license status and product list from it. Product taps lead to a web link, an
 * external app launch, or a market page. Restoring purchases runs a coroutine that gets a Google
 * account, either the cached one or one from a sign-in activity whose result is passed back
 * through a stored continuation, then asks SubscriptionUseCase to restore and shows the outcome.
 * Failures in that coroutine reach a CoroutineExceptionHandler that signs out and shows an error
 * dialog. View updates are switched onto dispatchers.uiDispatcher().
 */
package live.cupcake.android.netwa.subscription.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException

import com.yanva.track.R

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named

import live.cupcake.android.netwa.subscription.domain.boundary.SubscriptionUseCase
import live.cupcake.android.netwa.core.infrastructure.container.ContainerActivity
import live.cupcake.android.netwa.core.modules.domain.model.ExpirationStatus
import live.cupcake.android.netwa.core.modules.domain.model.ProductInfo
import live.cupcake.android.netwa.core.modules.domain.model.ProductType
import live.cupcake.android.netwa.core.modules.domain.model.SubscriptionInfo
import live.cupcake.android.netwa.core.modules.domain.model.WarningBeforePurchaseInfo
import live.cupcake.android.netwa.core.errors.AuthCanceledError
import live.cupcake.android.netwa.core.errors.AuthError
import live.cupcake.android.netwa.core.errors.NoInternetError
import live.cupcake.android.netwa.core.subscription.ui.adapter.ProductAdapter
import live.cupcake.android.netwa.core.subscription.ui.adapter.ProductClickListener
import live.cupcake.android.netwa.core.base.viewmodel.BaseViewModel
import live.cupcake.android.netwa.core.ui.prompt.PromptAction
import live.cupcake.android.netwa.core.ui.prompt.PromptViewModel
import live.cupcake.android.netwa.binding.SubscriptionBaseBinding
import live.cupcake.android.netwa.binding.SubscriptionDevBinding
import live.cupcake.android.utils.BuildInfo
import live.cupcake.android.utils.ClipboardHelper
import live.cupcake.android.utils.NullableInt
import live.cupcake.android.utils.view.hide
import live.cupcake.android.utils.view.show

/**
 * Works through fragment APIs (navArgs, requireContext, viewLifecycleOwner, activity results), so
 * calls to requireContext and viewBinding need the screen attached and its view created.
 */
class SubscriptionViewModel :
    BaseViewModel<SubscriptionBaseBinding>(),
    SubscriptionListener,
    ProductClickListener {

    override val layoutId = R.layout.subscription

    /**
     * Read only inside the back-press callback, to choose between navigating to profiles and
     * popping the back stack.
     */
    private val args: SubscriptionArgs by navArgs()

    private val subscriptionUseCase: SubscriptionUseCase by inject()
    private val googleSignInClient: GoogleSignInClient by inject()
    private val buildInfo: BuildInfo by inject()
    private val clipboardHelper: ClipboardHelper by inject()
    private val promptViewModel: PromptViewModel by sharedViewModel()
    /**
     * Injected under the DELAY_BEFORE_PROMPT qualifier; showSubscriptionPrompt waits this many
     * milliseconds before opening its prompt.
     */
    private val promptDelayMs: Long by inject(named(DELAY_BEFORE_PROMPT))

    // Set from the dev dialog: the next sign-in attempt fails with an auth error
    private var googleAuthEnabled = false
    /**
     * Assigned only in the LiveData observer, so a product click before the first emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var purchaseWarningConfig: WarningBeforePurchaseInfo
    /**
     * Posted from onCreate, observed in setupSubscriptions and read directly by onInfoClicked.
     */
    private val subscriptionLiveData = MutableLiveData<SubscriptionInfo>()
    /**
     * Attached only to the restore coroutine, so errors thrown by awaitGoogleAccount or
     * restorePurchases end up in handleSubscriptionException.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        handleSubscriptionException(throwable)
    }

    /**
     * Holds the suspended awaitGoogleAccount continuation while the sign-in activity is open;
     * onActivityResult and onSignInResult resume it.
     */
    private var signInContinuation: Continuation<GoogleSignInAccount>? = null

    /**
     * With the warning enabled, the purchase proceeds only from the positive button; the negative
     * button just dismisses the dialog.
     */
    override fun onProductClicked(product: ProductInfo) {
        if (purchaseWarningConfig.isEnabled) {
            val alertDialog = AlertDialog.Builder(requireContext())
                .setTitle(purchaseWarningConfig.header)
                .setMessage(purchaseWarningConfig.message)
                .setPositiveButton(purchaseWarningConfig.next) { _, _ ->
                    handleProductClick(product)
                }
                .setNegativeButton(purchaseWarningConfig.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()

            alertDialog.show()

            // Recolored after show(), because the dialog's buttons exist only once it has been
            // shown.
            if (purchaseWarningConfig.isNextRed) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.thunderbird)
                )
            }
        } else {
            handleProductClick(product)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only RC_SIGN_IN_PRODUCT is handled; any result code other than RESULT_OK, including a
        // cancel, fails the pending continuation with AuthCanceledError.
        when (requestCode) {
            RC_SIGN_IN_PRODUCT -> {
                when (resultCode) {
                    Activity.RESULT_OK -> onSignInResult(data)
                    else -> signInContinuation?.resumeWithException(
                        AuthCanceledError(requireContext())
                    )
                }
            }
        }
        // Hides the loading indicator that requestGoogleSignIn showed; this runs for every request
        // code.
        viewScope.launch(dispatchers.uiDispatcher()) {
            (activity as? ContainerActivity)?.hideLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched in onCreate, before any view exists, so it uses fragmentScope; postValue hands
        // the result to the observer registered later in setupSubscriptions.
        fragmentScope.launch {
            val info = showLoadingWhile { subscriptionUseCase.getSubscriptionInfo() }
            subscriptionLiveData.postValue(info)
        }
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this) {
                // Registered with the fragment as lifecycle owner. With returnToProfiles set, or when
                // a push opened the screen, back navigates to the profiles screen instead of popping.
                if (args.returnToProfiles || args.isFromPush) {
                    navigate(SubscriptionDirections.factory.toTrackingProfiles())
                } else {
                    findNavController().popBackStack()
                }
            }
    }

    /**
     * Goes through the activity so that the callback registered in onCreate decides where back
     * leads.
     */
    override fun onBackClicked() {
        activity?.onBackPressed()
    }

    /**
     * Does nothing until the first subscription info has loaded.
     */
    override fun onInfoClicked() {
        val subscriptionInfo = subscriptionLiveData.value
        if (subscriptionInfo != null) {
            val title = subscriptionInfo.information.helper.header
            val message = subscriptionInfo.information.helper.message
            // Shows the help header and message with no button label or image.
            navigate(
                SubscriptionDirections.factory.showPrompt(
                    title,
                    message, null, null
                )
            )
        }
    }

    /**
     * Settings apply only on OK: the googleAuth switch arms a one-shot forced AuthError in
     * awaitGoogleAccount, and the restore switch is passed to setDebugEnabled.
     */
    override fun onDevClicked() {
        val subscriptionDevBinding = DataBindingUtil
            .inflate<SubscriptionDevBinding>(
                LayoutInflater.from(context),
                R.layout.subscription_dev,
                null,
                false
            )
        subscriptionDevBinding.googleAuth.isChecked = googleAuthEnabled
        subscriptionDevBinding.restore.isChecked = subscriptionUseCase.isDebugEnabled()
        AlertDialog.Builder(requireActivity())
            .setView(subscriptionDevBinding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                googleAuthEnabled = subscriptionDevBinding.googleAuth.isChecked
                subscriptionUseCase.setDebugEnabled(subscriptionDevBinding.restore.isChecked)
            }
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Any failure along the way is handled by exceptionHandler, not by this method.
     */
    override fun onRestoreClicked() {
        viewScope.launch(exceptionHandler) {
            val signedAccount = awaitGoogleAccount()
            restorePurchases(signedAccount)
        }
    }

    /**
     * Order: schedule the prompt, then bind the product list and observer, then reveal the dev
     * button.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        showSubscriptionPrompt()
        setupSubscriptions()
        showDevButton()
    }

    /**
     * Ends in one of three ways. If the dev flag is armed, the continuation fails and the flag is
     * cleared, so the failure happens once. A cached, unexpired account resumes at once. Otherwise
     * the sign-in activity starts and the continuation is resumed later from the activity result.
     */
    private suspend fun awaitGoogleAccount(): GoogleSignInAccount? {
        return suspendCoroutine { continuation ->
            if (googleAuthEnabled) {
                googleAuthEnabled = false
                continuation.resumeWithException(
                    AuthError(requireContext())
                )
            } else {
                val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(requireActivity())
                if (lastSignedInAccount == null || lastSignedInAccount.isExpired) {
                    // The suspendCoroutine block is not a suspend context, so the suspend
                    // requestGoogleSignIn needs its own coroutine.
                    viewScope.launch { requestGoogleSignIn(continuation) }
                } else {
                    continuation.resume(lastSignedInAccount)
                }
            }
        }
    }

    private suspend fun requestGoogleSignIn(continuation: Continuation<GoogleSignInAccount>) {
        // When clipboardHelper.isAvailable() returns false, the continuation fails with
        // NoInternetError and no sign-in activity starts.
        if (clipboardHelper.isAvailable()) {
            // Stored before the activity starts so that onActivityResult can find it.
            signInContinuation = continuation
            startActivityForResult(
                googleSignInClient.signInIntent,
                RC_SIGN_IN_PRODUCT
            )
            viewScope.launch(dispatchers.uiDispatcher()) {
                (activity as? ContainerActivity)?.showLoading()
            }
        } else {
            continuation.resumeWithException(
                NoInternetError(requireContext())
            )
        }
    }

    /**
     * All steps run inside showLoadingWhile; signOut is reached only if the block finishes without
     * throwing, otherwise handleSubscriptionException signs out instead.
     */
    private suspend fun restorePurchases(googleSignInAccount: GoogleSignInAccount?) {
        showLoadingWhile {
            val restorePurchasesInfo = subscriptionUseCase.restorePurchases(
                googleSignInAccount!!
            )
            val expirationStatus = subscriptionUseCase.getExpirationStatus(
                restorePurchasesInfo.licenseExpires
            )
            // The status labels are updated before the result alert appears.
            updateSubscriptionStatus(
                expirationStatus,
                restorePurchasesInfo.profileCount
            )
            showSubscriptionAlert(
                expirationStatus.expirationDate,
                restorePurchasesInfo.licenseExpires
            )
        }
        googleSignInClient.signOut()
    }

    /**
     * Both branches color the validity text with status.color. Example: an active status with
     * profilesAmount 3 shows the profiles line filled with 3 and the "until" text with
     * expirationDate. An inactive status hides the profiles line and shows the absence text.
     */
    private suspend fun updateSubscriptionStatus(
        status: ExpirationStatus,
        profilesAmount: Int
    ) {
        withContext(dispatchers.uiDispatcher()) {
            viewBinding.subscriptionValidity.setTextColor(status.color)
            if (status.isActive) {
                viewBinding.profilesAmount.show()
                viewBinding.profilesAmount.text = getString(
                    R.string.subscription_profiles,
                    profilesAmount
                )
                viewBinding.profilesAmount.setTextColor(
                    status.color
                )
                viewBinding.subscriptionValidity.text = getString(
                    R.string.subscription_until,
                    status.expirationDate
                )
            } else {
                viewBinding.profilesAmount.hide()
                viewBinding.subscriptionValidity.text = getString(
                    R.string.subscription_absence
                )
            }
        }
    }

    /**
     * Returns at once when shouldShowPrompt is false; markPromptShown runs only inside the
     * callback passed to promptViewModel.onSubmitted.
     */
    private fun showSubscriptionPrompt() {
        viewScope.launch {
            if (!subscriptionUseCase.shouldShowPrompt()) {
                return@launch
            }
            delay(promptDelayMs)
            val title = getString(R.string.subscription_prompt_title)
            val message = getString(R.string.subscription_prompt_message)
            // Checked after the delay, since the fragment can be detached while waiting and
            // navigate or viewLifecycleOwner would then fail.
            if (isAdded) {
                navigate(
                    SubscriptionDirections.factory.showPrompt(
                        title,
                        message, null, null
                    )
                )
                promptViewModel.onSubmitted(
                    viewLifecycleOwner,
                    viewScope
                ) {
                    subscriptionUseCase.markPromptShown()
                }
            }
        }
    }

    /**
     * Turns the sign-in intent into an account or an error for the stored continuation.
     */
    private fun onSignInResult(data: Intent?) {
        GoogleSignIn.getSignedInAccountFromIntent(data)
            .addOnCompleteListener { task ->
                val signedAccount = if (task.isSuccessful) task.result else null
                // Does nothing when no continuation is pending.
                signInContinuation?.let { continuation ->
                    // Cleared so the failure listener does not resume it a second time
                    signInContinuation = null
                    when {
                        // A failed task or a null account becomes AuthCanceledError or AuthError
                        // depending on the ApiException status; any other exception type becomes
                        // AuthError.
                        !task.isSuccessful || signedAccount == null ->
                            when (task.exception) {
                                is ApiException -> {
                                    // 12501: the user cancelled the sign-in
                                    if ((task.exception as ApiException).statusCode == 12501) {
                                        continuation.resumeWithException(
                                            AuthCanceledError(requireContext())
                                        )
                                    } else {
                                        continuation.resumeWithException(
                                            AuthError(requireContext())
                                        )
                                    }
                                }
                                else -> {
                                    continuation.resumeWithException(
                                        AuthError(requireContext())
                                    )
                                }
                            }

                        else -> continuation.resume(signedAccount)
                    }
                }
            }
            .addOnFailureListener { exception ->
                signInContinuation?.resumeWithException(exception)
            }
    }

    /**
     * Stable ids are set before the adapter is attached. The observer runs on every emission: it
     * refreshes the purchase warning config, the status labels, the expiration sync, the restore
     * button and the list.
     */
    private fun setupSubscriptions() {
        val subscriptionAdapter = ProductAdapter(this).apply {
            setHasStableIds(true)
        }
        viewBinding.products.adapter = subscriptionAdapter

        subscriptionLiveData.observe(
            viewLifecycleOwner
        ) { subscriptionInfo ->
            purchaseWarningConfig = subscriptionInfo.information.warningBeforePurchase

            viewScope.launch {
                updateSubscriptionStatus(
                    subscriptionUseCase.getExpirationStatus(
                        subscriptionInfo.license.expires
                    ),
                    subscriptionInfo.license.profiles
                )
            }
            // Runs in fragmentScope rather than viewScope, so it is not cancelled along with the
            // view scope.
            fragmentScope.launch {
                subscriptionUseCase.syncExpiration(subscriptionInfo.license.expires)
            }

            // The restore button is only ever shown here, never hidden, so it stays visible for
            // the life of the view once shown.
            if (subscriptionInfo.shouldShowRestore) {
                viewBinding.restore.show()
            }
            subscriptionAdapter.submitList(subscriptionInfo.items)
        }
    }

    /**
     * WEB opens product.url through an ACTION_VIEW intent; EXTERNAL_APP goes through
     * purchaseWithExternalApp; every other type is ignored.
     */
    private fun handleProductClick(product: ProductInfo) {
        when (product.type) {
            ProductType.WEB -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(product.url)
                    )
                )
            }
            ProductType.EXTERNAL_APP -> purchaseWithExternalApp(product)
            else -> {
            }
        }
    }

    /**
     * An empty messageBody leads to the download prompt screen with an image. Otherwise a plain
     * dialog is shown. Either path ends in openMarket only after the user confirms.
     */
    private fun showPurchaseDialogOrFlow(product: ProductInfo) {
        if (product.messageBody.isEmpty()) {
            navigate(
                SubscriptionDirections.factory.showPrompt(
                    getString(R.string.subscription_download_external_app),
                    null, getString(R.string.subscription_prompt_button), NullableInt(
                        R.drawable.prompt_download_external_app
                    ),
                )
            )
            promptViewModel.actions.observe(
                viewLifecycleOwner
            ) { action ->
                promptViewModel.actions.removeObservers(viewLifecycleOwner)
                if (action == PromptAction.SUBMITTED) {
                    openMarket(product.url, product.keyword)
                }
            }
        } else {
            AlertDialog.Builder(requireContext())
                .setTitle(product.messageHeader)
                .setMessage(product.messageBody)
                .setPositiveButton(R.string.ok) { _, _ ->
                    openMarket(product.url, product.keyword)
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    private fun openMarket(id: String, url: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$id")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
            )
        }
    }

    /**
     * Signs out, maps the throwable to a title and message through toErrorMessage, then hides
     * loading and shows the dialog on the UI dispatcher.
     */
    private fun handleSubscriptionException(throwable: Throwable) {
        googleSignInClient.signOut()
        viewScope.launch {
            val errorState = subscriptionUseCase.toErrorMessage(throwable)
            withContext(dispatchers.uiDispatcher()) {
                (activity as? ContainerActivity)?.hideLoading()
                AlertDialog.Builder(requireContext())
                    .setTitle(errorState.title)
                    .setMessage(errorState.message)
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * The dev button appears only in debug builds.
     */
    private fun showDevButton() {
        if (buildInfo.isDebug) {
            viewBinding.dev.show()
        }
    }

    /**
     * product.url is used as the package name for the launch intent; a null context gives a null
     * intent. When canHandleIntent returns true the app starts, otherwise the dialog or prompt
     * flow runs.
     */
    private fun purchaseWithExternalApp(product: ProductInfo) {
        viewScope.launch {
            val launchIntentForPackage = context
                ?.packageManager
                ?.getLaunchIntentForPackage(product.url)
            when (subscriptionUseCase.canHandleIntent(
                launchIntentForPackage
            )) {
                true -> startActivity(launchIntentForPackage)
                else -> withContext(dispatchers.uiDispatcher()) {
                    showPurchaseDialogOrFlow(product)
                }
            }
        }
    }

    /**
     * expiresAt 0L gives the purchase error title with no message; any other value gives the
     * restored title and a message filled with expirationDate.
     */
    private suspend fun showSubscriptionAlert(
        expirationDate: String,
        expiresAt: Long
    ) {
        val (alertTitle, alertMessage) = when (expiresAt) {
            0L -> getString(
                R.string.subscription_purchase_error
            ) to null
            else -> getString(
                R.string.subscription_restored_title
            ) to getString(
                R.string.subscription_restored_message,
                expirationDate
            )
        }

        withContext(dispatchers.uiDispatcher()) {
            AlertDialog.Builder(requireContext())
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    /**
     * DELAY_BEFORE_PROMPT names the Koin qualifier for promptDelayMs; RC_SIGN_IN_PRODUCT is the
     * request code matched in onActivityResult.
     */
    companion object {
        private const val DELAY_BEFORE_PROMPT = "DELAY_BEFORE_PROMPT"
        private const val RC_SIGN_IN_PRODUCT = 101
    }
}
