/*
 * ErrorState whose title and message are the localized ERROR_AUTH_CANCELED strings, looked up
 * through the given Context.
 */
package live.cupcake.android.netwa.core.errors

import android.content.Context
import live.cupcake.android.netwa.core.CoreResourceIds

class AuthCanceledError(context: Context) : ErrorState(
    context.getString(CoreResourceIds.ERROR_AUTH_CANCELED_TITLE),
    context.getString(CoreResourceIds.ERROR_AUTH_CANCELED_MESSAGE)
)
