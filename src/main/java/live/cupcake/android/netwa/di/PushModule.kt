/*
 * Koin module for push: a shared bus and the token repository.
 */
package live.cupcake.android.netwa.di

import live.cupcake.android.netwa.core.push.domain.repository.CoreRepository
import live.cupcake.android.netwa.core.push.gateway.PushApi
import live.cupcake.android.netwa.pushNotification.gateway.service.PushNotificationsBus
import org.koin.dsl.module
import retrofit2.Retrofit

val pushModule = module {
    single { PushNotificationsBus() }
    // PushApi is created inline, so it is not registered here on its own.
    single { CoreRepository(get<Retrofit>().create(PushApi::class.java)) }
}
