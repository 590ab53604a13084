/*
 * Koin module for app-wide services: settings storage, the session, the Retrofit client and the
 * auth call built on it, failure handling, and named constants. Definitions resolve by type
 * through get(), so each constructor here is wired by parameter type. appModules lists this module
 * together with the feature modules.
 */
package live.cupcake.android.netwa.di

import android.content.Context
import com.google.gson.Gson
import com.yanva.track.R
import live.cupcake.android.netwa.auth.GoogleSignInClientDefinition
import live.cupcake.android.netwa.core.domain.auth.usecase.AuthUseCase
import live.cupcake.android.netwa.core.exception.domain.usecase.AlertResolver
import live.cupcake.android.netwa.core.exception.domain.usecase.IAlertResolver
import live.cupcake.android.netwa.core.exception.domain.usecase.IRetryHandler
import live.cupcake.android.netwa.core.exception.domain.usecase.RetryHandler
import live.cupcake.android.netwa.core.infrastructure.exception.ExceptionHandler
import live.cupcake.android.netwa.core.modules.ResponseMapperDefinition
import live.cupcake.android.netwa.core.network.createRetrofit
import live.cupcake.android.netwa.core.session.domain.gateway.SessionGateway
import live.cupcake.android.netwa.core.ui.prompt.PromptViewModel
import live.cupcake.android.utils.BuildInfo
import live.cupcake.android.utils.ClipboardHelper
import live.cupcake.android.utils.Logger
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val coreModule = module {
    // Named values are matched by qualifier and type together, so this 500 is an Int and the 1000L
    // below is a Long; injection sites must ask for those exact types.
    single(named("min_loading_duration")) { 500 }
    single(named("exception_nav_id")) { R.id.exception }
    single(named("after_auth_destination_id")) { R.id.tracking_profiles }
    single(named("app_graph_id")) { R.navigation.main }
    single(named("DELAY_BEFORE_PROMPT")) { 1000L }
    single(named("support_link_qualifier")) { androidContext().getString(R.string.support_link) }

    // This single SharedPreferences file backs both SessionGateway and the server_url override
    // that createRetrofit reads.
    single { androidContext().getSharedPreferences("settings", Context.MODE_PRIVATE) }
    single { ClipboardHelper(androidContext()) }
    single { BuildInfo(androidContext()) }
    single { Logger() }
    single { Gson() }
    single { SessionGateway(get()) }
    // The string resource is only the default address; a saved server_url preference takes
    // precedence.
    single { createRetrofit(get(), androidContext().getString(R.string.server_url), get(), get()) }
    single { get<Retrofit>().create(live.cupcake.android.netwa.core.network.AuthApi::class.java) }
    single { AuthUseCase(get(), get()) }

    single<IAlertResolver> { AlertResolver(androidContext(), get(), get()) }
    // Kept as a single instance, so the key in a RetryableException points into the same
    // stored-call map when retry or dismiss runs.
    single<IRetryHandler> { RetryHandler() }
    viewModel { ExceptionHandler() }
    viewModel { PromptViewModel() }

    single { live.cupcake.android.netwa.data.support.repository.SupportRepository() }
    single(definition = ResponseMapperDefinition)
    factory(definition = SupportDefinition)
    factory(definition = GoogleSignInClientDefinition)
}

val appModules = listOf(
    coreModule, pushModule, subscriptionModule, addProfileModule, settingsModule, statisticsModule,
    profilesModule
)
