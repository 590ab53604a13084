/*
 * Turns nullable gateway response DTOs into non-null domain models, putting an empty string, zero,
 * false or an empty list wherever a value is missing. Callers use two public entry points.
 * mapSubscription fans out to the license, product and information mappers, and mapInformation in
 * turn hands off to five dialog-text mappers. mapPurchase flattens a nested license description by
 * itself. The only state is the injected BuildInfo and Context, which are read when product names
 * need their currency sign rewritten, so calls can come in any order.
 */
package live.cupcake.android.netwa.core.mapping

import android.content.Context
import android.os.Build
import java.util.Locale
import live.cupcake.android.netwa.core.CoreResourceIds
import live.cupcake.android.netwa.core.modules.domain.model.HelperInfo
import live.cupcake.android.netwa.core.modules.domain.model.InformationInfo
import live.cupcake.android.netwa.core.modules.domain.model.LicenseInfo
import live.cupcake.android.netwa.core.modules.domain.model.MotivatingKeywordInfo
import live.cupcake.android.netwa.core.modules.domain.model.MotivationInfo
import live.cupcake.android.netwa.core.modules.domain.model.ProductInfo
import live.cupcake.android.netwa.core.modules.domain.model.ProductType
import live.cupcake.android.netwa.core.modules.domain.model.PromotionInfo
import live.cupcake.android.netwa.core.modules.domain.model.PurchaseInfo
import live.cupcake.android.netwa.core.modules.domain.model.SubscriptionInfo
import live.cupcake.android.netwa.core.modules.domain.model.WarningBeforePurchaseInfo
import live.cupcake.android.netwa.core.subscription.gateway.dto.HelperResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.InformationResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.LicenseResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.MotivatingKeywordResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.MotivationResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.ProductResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.PromotionResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.PurchaseResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.SubscriptionResponse
import live.cupcake.android.netwa.core.subscription.gateway.dto.WarningBeforePurchaseResponse
import live.cupcake.android.utils.BuildInfo

class ResponseMapper(
    private val buildInfo: BuildInfo,
    private val context: Context
) {

    /**
     * Takes a nullable block, so a missing helper section yields a HelperInfo whose three texts
     * are all empty.
     */
    private fun mapHelper(response: HelperResponse?): HelperInfo {
        return HelperInfo(
            header = response?.header ?: "",
            message = response?.message ?: "",
            freePurchase = response?.freePurchase ?: ""
        )
    }

    /**
     * A null response passes null to each sub-mapper, giving an InformationInfo made of
     * all-default parts. The DTO's motivationKeyword feeds the motivatingKeyword field.
     */
    private fun mapInformation(response: InformationResponse?): InformationInfo {
        return InformationInfo(
            warningBeforePurchase = mapWarningBeforePurchase(response?.warningBeforePurchase),
            helper = mapHelper(response?.helper),
            promotion = mapPromotion(response?.promotion),
            motivation = mapMotivation(response?.motivation),
            motivatingKeyword = mapMotivatingKeyword(response?.motivationKeyword)
        )
    }

    /**
     * A missing block or field yields expires = 0L and profiles = 0.
     */
    private fun mapLicense(response: LicenseResponse?): LicenseInfo {
        return LicenseInfo(
            expires = response?.expires ?: 0L,
            profiles = response?.profiles ?: 0
        )
    }

    /**
     * Seven button and label texts, each set to an empty string when the block or the field is
     * absent.
     */
    private fun mapMotivatingKeyword(response: MotivatingKeywordResponse?): MotivatingKeywordInfo {
        return MotivatingKeywordInfo(
            confirm = response?.confirm ?: "",
            goToGooglePlay = response?.goToGooglePlay ?: "",
            negativeResponse = response?.negativeResponse ?: "",
            search = response?.search ?: "",
            searchIcon = response?.searchIcon ?: "",
            positiveResponse = response?.positiveResponse ?: "",
            runApp = response?.runApp ?: ""
        )
    }

    private fun mapMotivation(response: MotivationResponse?): MotivationInfo {
        return MotivationInfo(
            positiveResponse = response?.positiveResponse ?: "",
            negativeResponse = response?.negativeResponse ?: "",
            message = response?.message ?: "",
            cancel = response?.cancel ?: "",
            next = response?.next ?: "",
            header = response?.header ?: ""
        )
    }

    /**
     * Only minReviewTime is numeric here, and it falls back to 0L; the six texts fall back to
     * empty strings.
     */
    private fun mapPromotion(response: PromotionResponse?): PromotionInfo {
        return PromotionInfo(
            positiveResponse = response?.positiveResponse ?: "",
            negativeResponse = response?.negativeResponse ?: "",
            minReviewTime = response?.minReviewTime ?: 0L,
            header = response?.header ?: "",
            message = response?.message ?: "",
            cancel = response?.cancel ?: "",
            next = response?.next ?: ""
        )
    }

    /**
     * The three flags default to false, so a missing warning block comes out with isEnabled false
     * and no red next button.
     */
    private fun mapWarningBeforePurchase(response: WarningBeforePurchaseResponse?): WarningBeforePurchaseInfo {
        return WarningBeforePurchaseInfo(
            header = response?.header ?: "",
            message = response?.message ?: "",
            next = response?.next ?: "",
            cancel = response?.cancel ?: "",
            isEnabled = response?.isEnabled ?: false,
            shouldShowOnFirstPurchase = response?.shouldShowOnFirstPurchase ?: false,
            isNextRed = response?.isNextRed ?: false
        )
    }

    /**
     * Unlike the other helpers, it takes a non-null DTO, because its one caller maps list
     * elements. The type goes through parseProductType and the name through replaceCurrencySymbol;
     * the other fields get empty or zero defaults.
     */
    private fun mapProduct(response: ProductResponse): ProductInfo {
        return ProductInfo(
            productId = response.productId ?: "",
            type = parseProductType(response.type ?: ""),
            url = response.url ?: "",
            name = replaceCurrencySymbol(response.name ?: ""),
            position = response.position ?: 0,
            messageHeader = response.messageHeader ?: "",
            messageBody = response.messageBody ?: "",
            icon = response.icon ?: "",
            keyword = response.keyword ?: "",
        )
    }

    /**
     * Matches without regard to case by lowercasing with the default locale. For example,
     * "GooglePlay" becomes "googleplay" and maps to GOOGLE_PLAY. An empty or unknown type,
     * including a missing one passed in as an empty string, falls back to WEB.
     */
    private fun parseProductType(type: String): ProductType {
        return when (type.toLowerCase(Locale.getDefault())) {
            "motivationkeyword" -> ProductType.MOTIVATION_KEYWORD
            "motivation" -> ProductType.MOTIVATION
            "review" -> ProductType.REVIEW
            "googleplay" -> ProductType.GOOGLE_PLAY
            "paypal" -> ProductType.PAY_PAL
            "external" -> ProductType.EXTERNAL_APP
            else -> ProductType.WEB
        }
    }

    private fun replaceCurrencySymbol(origin: String): String {
        // Only API level 18 and below rewrite the name; newer versions return it unchanged.
        return if (buildInfo.sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val currency = context.getString(CoreResourceIds.CURRENCY_TEXT)
            // Replaces every ruble sign with a space plus the localized CURRENCY_TEXT string, so
            // "100₽" becomes "100 " followed by that text.
            origin.replace("₽", " $currency")
        } else origin
    }

    /**
     * Flattens license and its productDescription into one PurchaseInfo. A null at either level
     * defaults only the fields below it. For example, a license without productDescription keeps
     * licenseExpires and licenseDiff but yields country 0, an empty productId and price 0.0.
     */
    fun mapPurchase(response: PurchaseResponse): PurchaseInfo {
        return PurchaseInfo(
            licenseExpires = response.license?.licenseExpires ?: 0L,
            licenseDiff = response.license?.licenseDiff ?: "",
            country = response.license?.productDescription?.country ?: 0,
            productId = response.license?.productDescription?.productId ?: "",
            duration = response.license?.productDescription?.duration ?: 0L,
            profileCount = response.license?.productDescription?.profileCount ?: 0,
            status = response.license?.productDescription?.status ?: 0,
            price = response.license?.productDescription?.price ?: 0.0
        )
    }

    /**
     * Items keep the response order, because position is copied but not used for sorting. A null
     * item list becomes empty, and the two flags default to false.
     */
    fun mapSubscription(response: SubscriptionResponse): SubscriptionInfo {
        return SubscriptionInfo(
            information = mapInformation(response.information),
            license = mapLicense(response.license),
            items = response.items?.map { mapProduct(it) } ?: emptyList(),
            shouldShowRestore = response.shouldShowRestore ?: false,
            existPromotionProducts = response.existPromotionProducts ?: false
        )
    }
}
