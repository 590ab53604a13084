package live.cupcake.android.netwa.trackingProfiles.domain.model

/**
 * The server's lists of package names: the [relevant] ones, and the [deprecated] and [malware] ones
 * that the app offers to uninstall.
 */
data class PackagesInfo(
    val relevant: List<String>,
    val deprecated: List<String>,
    val malware: List<String>
)
