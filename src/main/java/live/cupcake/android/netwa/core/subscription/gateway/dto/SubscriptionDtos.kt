/*
 * Mirrors the server's subscription and purchase JSON for Gson, which fills the fields by name, so
 * each property name is its JSON key. SubscriptionInfo and PurchaseInfo hold the same data with no
 * nulls.
 */
package live.cupcake.android.netwa.core.subscription.gateway.dto

/**
 * The server's subscription answers, as Gson reads them: any field may be missing.
 */
class SubscriptionResponse(
    val information: InformationResponse?,
    val license: LicenseResponse?,
    val items: List<ProductResponse>?,
    val shouldShowRestore: Boolean?,
    val existPromotionProducts: Boolean?
)

/**
 * The last JSON key is motivationKeyword, while the matching domain field is named
 * motivatingKeyword.
 */
class InformationResponse(
    val warningBeforePurchase: WarningBeforePurchaseResponse?,
    val helper: HelperResponse?,
    val promotion: PromotionResponse?,
    val motivation: MotivationResponse?,
    val motivationKeyword: MotivatingKeywordResponse?
)

class HelperResponse(val header: String?, val message: String?, val freePurchase: String?)

/**
 * expires is a Long, matching LicenseInfo's millisecond expiry.
 */
class LicenseResponse(val expires: Long?, val profiles: Int?)

class MotivatingKeywordResponse(
    val confirm: String?,
    val goToGooglePlay: String?,
    val negativeResponse: String?,
    val search: String?,
    val searchIcon: String?,
    val positiveResponse: String?,
    val runApp: String?
)

class MotivationResponse(
    val positiveResponse: String?,
    val negativeResponse: String?,
    val message: String?,
    val cancel: String?,
    val next: String?,
    val header: String?
)

class PromotionResponse(
    val positiveResponse: String?,
    val negativeResponse: String?,
    val minReviewTime: Long?,
    val header: String?,
    val message: String?,
    val cancel: String?,
    val next: String?
)

/**
 * The three flags arrive as nullable Booleans, so an absent key reads as null, not false.
 */
class WarningBeforePurchaseResponse(
    val header: String?,
    val message: String?,
    val next: String?,
    val cancel: String?,
    val isEnabled: Boolean?,
    val shouldShowOnFirstPurchase: Boolean?,
    val isNextRed: Boolean?
)

/**
 * type arrives as plain text, while ProductInfo holds it as a ProductType value.
 */
class ProductResponse(
    val productId: String?,
    val type: String?,
    val url: String?,
    val name: String?,
    val position: Int?,
    val messageHeader: String?,
    val messageBody: String?,
    val icon: String?,
    val keyword: String?
)

/**
 * A purchase nests license and then productDescription; PurchaseInfo flattens both levels into one
 * object.
 */
class PurchaseResponse(val license: PurchaseLicenseResponse?)

class PurchaseLicenseResponse(
    val licenseExpires: Long?,
    val licenseDiff: String?,
    val productDescription: ProductDescriptionResponse?
)

class ProductDescriptionResponse(
    val country: Int?,
    val productId: String?,
    val duration: Long?,
    val profileCount: Int?,
    val status: Int?,
    val price: Double?
)
