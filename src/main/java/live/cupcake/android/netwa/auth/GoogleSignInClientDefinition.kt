/*
 * Builds the GoogleSignInClient for a Koin definition. It takes a Context from the scope and
 * configures default sign-in to request both an ID token and the email.
 */
package live.cupcake.android.netwa.auth

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.yanva.track.R
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GoogleSignInClientDefinition :
  (Scope, DefinitionParameters) -> GoogleSignInClient {

  override fun invoke(
    scope: Scope,
    parametersHolder: DefinitionParameters,
  ): GoogleSignInClient {

    val context = scope.get(Context::class, null, null)

    return GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .apply {
        // The ID token requested here is what restore code later reads as account.idToken.
        requestIdToken(context.getString(R.string.server_oauth_id))
        requestEmail()
      }
      .build()
      .let {
        GoogleSignIn.getClient(context, it)
      }
  }

}
