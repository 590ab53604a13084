package live.cupcake.android.netwa.core.modules.domain.model

/**
 * The subscription screen's content as [live.cupcake.android.netwa.core.mapping.ResponseMapper]
 * gives it: no field is null.
 */
data class SubscriptionInfo(
    val information: InformationInfo,
    val license: LicenseInfo,
    val items: List<ProductInfo>,
    val shouldShowRestore: Boolean,
    val existPromotionProducts: Boolean
)

data class InformationInfo(
    val warningBeforePurchase: WarningBeforePurchaseInfo,
    val helper: HelperInfo,
    val promotion: PromotionInfo,
    val motivation: MotivationInfo,
    val motivatingKeyword: MotivatingKeywordInfo
)

data class HelperInfo(val header: String, val message: String, val freePurchase: String)

/** The licence: its expiry in milliseconds (0 for none) and how many profiles it covers. */
data class LicenseInfo(val expires: Long, val profiles: Int)

data class MotivatingKeywordInfo(
    val confirm: String,
    val goToGooglePlay: String,
    val negativeResponse: String,
    val search: String,
    val searchIcon: String,
    val positiveResponse: String,
    val runApp: String
)

data class MotivationInfo(
    val positiveResponse: String,
    val negativeResponse: String,
    val message: String,
    val cancel: String,
    val next: String,
    val header: String
)

data class PromotionInfo(
    val positiveResponse: String,
    val negativeResponse: String,
    val minReviewTime: Long,
    val header: String,
    val message: String,
    val cancel: String,
    val next: String
)

data class WarningBeforePurchaseInfo(
    val header: String,
    val message: String,
    val next: String,
    val cancel: String,
    val isEnabled: Boolean,
    val shouldShowOnFirstPurchase: Boolean,
    val isNextRed: Boolean
)

data class ProductInfo(
    val productId: String,
    val type: ProductType,
    val url: String,
    val name: String,
    val position: Int,
    val messageHeader: String,
    val messageBody: String,
    val icon: String,
    val keyword: String
)

enum class ProductType {
    MOTIVATION_KEYWORD,
    MOTIVATION,
    REVIEW,
    GOOGLE_PLAY,
    PAY_PAL,
    EXTERNAL_APP,
    WEB
}

/** A restored purchase: the licence's expiry and what the product gives. */
data class PurchaseInfo(
    val licenseExpires: Long,
    val licenseDiff: String,
    val country: Int,
    val productId: String,
    val duration: Long,
    val profileCount: Int,
    val status: Int,
    val price: Double
)

/** Whether a licence is in force, the colour to show it in, and its formatted expiry. */
data class ExpirationStatus(val isActive: Boolean, val color: Int, val expirationDate: String)
