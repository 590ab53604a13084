/*
 * Gathers string resource ids as compile-time constants. Because they are const, they can be used
 * anywhere a constant is needed, such as annotation arguments and when branches.
 */
package live.cupcake.android.netwa.core

/**
 * The core screens' string resources.
 */
object CoreResourceIds {
    /**
     * The general network error title and message are separate from the splash screen's network
     * error message below.
     */
    const val networkErrorTitle = R.string.network_error_title
    const val networkErrorMessage = R.string.network_error_message
    /**
     * The splash screen has its own network error message and its own generic error title and
     * message.
     */
    const val splashNetworkErrorMessage = R.string.splash_network_error_message
    const val splashErrorTitle = R.string.splash_error_title
    const val splashErrorMessage = R.string.splash_error_message
    /**
     * The date settings and permission strings are distinct resources from the error strings.
     */
    const val dateSettings = R.string.date_settings
    const val permissionTitle = R.string.permission_title
    const val permissionMessage = R.string.permission_message
    const val permissionCancel = R.string.permission_cancel
    const val permissionOpenSettings = R.string.permission_open_settings
    /**
     * errorOk reads the shared ok string, not one made for errors.
     */
    const val errorOk = R.string.ok
    /**
     * From here the names switch to upper case. Both naming styles are ordinary const ids and are
     * used the same way.
     */
    const val ERROR_AUTH_CANCELED_TITLE = R.string.error_auth_canceled_title
    const val ERROR_AUTH_CANCELED_MESSAGE = R.string.error_auth_canceled_message
    const val ERROR_AUTH_TITLE = R.string.error_auth_title
    const val ERROR_AUTH_MESSAGE = R.string.error_auth_message
    const val ERROR_NO_INTERNET_TITLE = R.string.error_no_internet_title
    const val ERROR_NO_INTERNET_MESSAGE = R.string.error_no_internet_message
    /**
     * The currency text is the only entry that is neither an error, a permission nor a settings
     * string.
     */
    const val CURRENCY_TEXT = R.string.currency_text
}
