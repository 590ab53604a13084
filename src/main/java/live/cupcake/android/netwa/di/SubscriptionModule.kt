/*
 * Koin module for subscriptions: two stored preferences, the subscription API and gateway,
 * hashing, and the domain and use-case interactors. Both interactors share one expiration
 * Preference instance.
 */
package live.cupcake.android.netwa.di

import live.cupcake.android.netwa.core.modules.domain.boundary.SubscriptionDomain
import live.cupcake.android.netwa.core.security.domain.boundary.SecurityDomain
import live.cupcake.android.netwa.subscription.SubscriptionInteractor
import live.cupcake.android.netwa.subscription.domain.SubscriptionDomainInteractor
import live.cupcake.android.netwa.subscription.domain.boundary.SubscriptionGateway
import live.cupcake.android.netwa.subscription.domain.boundary.SubscriptionUseCase
import live.cupcake.android.netwa.subscription.gateway.SubscriptionApi
import live.cupcake.android.utils.preferences.domain.Preference
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val subscriptionModule = module {
    // Each qualifier equals the key passed to Preference; the defaults are false and 0L.
    single(named(PROMPT_SHOWN)) { Preference(get(), PROMPT_SHOWN, false) }
    single(named(EXPIRATION_DATE)) { Preference(get(), EXPIRATION_DATE, 0L) }
    single { get<Retrofit>().create(SubscriptionApi::class.java) }
    single { SubscriptionGateway(get(), get()) }
    single { SecurityDomain() }
    // Bound to the SubscriptionDomain interface, which SubscriptionInteractor then receives as
    // subscriptionDomain.
    single<SubscriptionDomain> {
        SubscriptionDomainInteractor(get(), get(named(EXPIRATION_DATE)), androidContext())
    }
    single<SubscriptionUseCase> {
        // Named arguments pin each get() to its parameter; the two Preferences are told apart only
        // by their qualifiers.
        SubscriptionInteractor(
            subscriptionGateway = get(),
            wasSubscriptionPromptShown = get(named(PROMPT_SHOWN)),
            sessionGateway = get(),
            securityDomain = get(),
            expirationDate = get(named(EXPIRATION_DATE)),
            gson = get(),
            context = androidContext(),
            subscriptionDomain = get()
        )
    }
}

private const val PROMPT_SHOWN = "subscription_prompt_shown"
private const val EXPIRATION_DATE = "subscription_expiration_date"
