/*
 * Koin module providing one AppInfoRepository, built from the context and two injected values.
 */
package live.cupcake.android.netwa.di

import live.cupcake.android.netwa.info.data.repository.AppInfoRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val settingsModule = module {
    single { AppInfoRepository(androidContext(), get(), get()) }
}
