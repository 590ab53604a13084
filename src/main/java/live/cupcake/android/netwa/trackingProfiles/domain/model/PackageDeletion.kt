package live.cupcake.android.netwa.trackingProfiles.domain.model

/**
 * The listed [packages] installed on this device, and the [message] that offers to uninstall them.
 */
data class PackageDeletion(val packages: List<String>, val message: String)
