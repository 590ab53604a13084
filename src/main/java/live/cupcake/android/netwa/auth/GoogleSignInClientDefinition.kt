package live.cupcake.android.netwa.auth

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.yanva.track.R

internal object GoogleSignInClientDefinition :
  (n.c.b.m.a, n.c.b.j.a) -> GoogleSignInClient {

  override fun invoke(
    scope: n.c.b.m.a,
    parametersHolder: n.c.b.j.a,
  ): GoogleSignInClient {

    // The context is resolved from the scope on each call; the parameters holder is never read.
    val context = scope.g(Context::class, null, null) as Context

    // A new client is built every time this definition is invoked.
    return GoogleSignInOptions.Builder(GoogleSignInOptions.w)
      .apply {
        d(context.getString(R.string.server_oauth_id))
        b()
      }
      .a()
      .let {
        GoogleSignIn.getClient(context, it)
      }
  }

}
