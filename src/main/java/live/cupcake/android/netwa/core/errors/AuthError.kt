/*
 * ErrorState whose title and message are the localized ERROR_AUTH strings, looked up through the
 * given Context.
 */
package live.cupcake.android.netwa.core.errors

import android.content.Context
import live.cupcake.android.netwa.core.CoreResourceIds

class AuthError(context: Context) : ErrorState(
    context.getString(CoreResourceIds.ERROR_AUTH_TITLE),
    context.getString(CoreResourceIds.ERROR_AUTH_MESSAGE)
)
