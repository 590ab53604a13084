/*
 * ErrorState whose title and message are the localized ERROR_NO_INTERNET strings, looked up
 * through the given Context.
 */
package live.cupcake.android.netwa.core.errors

import android.content.Context
import live.cupcake.android.netwa.core.CoreResourceIds

class NoInternetError(context: Context) : ErrorState(
    context.getString(CoreResourceIds.ERROR_NO_INTERNET_TITLE),
    context.getString(CoreResourceIds.ERROR_NO_INTERNET_MESSAGE)
)
