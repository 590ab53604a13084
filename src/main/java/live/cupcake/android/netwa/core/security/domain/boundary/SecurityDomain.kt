package live.cupcake.android.netwa.core.security.domain.boundary

import java.security.MessageDigest

/**
 * Signs a payload for the server: the SHA-256 of its entries sorted by key, as "key=value" lines.
 */
class SecurityDomain {

    fun computeHash(payload: Map<String, String>): String {
        val text = payload.toSortedMap().entries.joinToString("\n") { "${it.key}=${it.value}" }
        return MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
