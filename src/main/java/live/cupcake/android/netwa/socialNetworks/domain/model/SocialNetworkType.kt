package live.cupcake.android.netwa.socialNetworks.domain.model

/**
 * The messengers a profile is followed on.
 */
enum class SocialNetworkType {
    WA,
    TG,
    VK,
    UNKNOWN
}
