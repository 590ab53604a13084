/*
 * Builds the Retrofit client: an OkHttp interceptor stamps the session token on each request, and
 * Gson converts the bodies.
 */
package live.cupcake.android.netwa.core.network

import android.content.SharedPreferences
import com.google.gson.Gson
import live.cupcake.android.netwa.core.session.domain.gateway.SessionGateway
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The server's client: its address is the "server_url" setting, else [defaultUrl]; each call
 * carries the session token.
 */
fun createRetrofit(
    preferences: SharedPreferences,
    defaultUrl: String,
    session: SessionGateway,
    gson: Gson
): Retrofit {
    val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // The token is read per request, so a token saved after authorization applies without
            // rebuilding; with no token, the header is left off.
            session.token?.let { request.header("Token", it) }
            chain.proceed(request.build())
        }
        .build()
    // The base URL is read only once, here; Retrofit rejects one that does not end in a slash.
    return Retrofit.Builder()
        .baseUrl(preferences.getString(SERVER_URL, null) ?: defaultUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}

const val SERVER_URL = "server_url"
