package live.cupcake.android.netwa.core.session.domain.gateway

import android.content.SharedPreferences
import java.util.UUID

/**
 * This install's identifiers: the device id it authorizes with and the session token the server
 * gave it.
 */
class SessionGateway(private val preferences: SharedPreferences) {

    val deviceId: String
        get() = preferences.getString(DEVICE, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(DEVICE, it).apply() }

    var token: String?
        get() = preferences.getString(TOKEN, null)
        set(value) = preferences.edit().putString(TOKEN, value).apply()

    fun getSessionParams(): MutableMap<String, String> =
        mutableMapOf("device" to deviceId, "token" to (token ?: ""))

    private companion object {
        const val DEVICE = "device_id"
        const val TOKEN = "session_token"
    }
}
