/*
 * Koin module: a StatisticsApi created from the shared Retrofit client, and a repository built
 * from one injected value.
 */
package live.cupcake.android.netwa.di

import live.cupcake.android.netwa.statistics.data.StatisticsRepository
import live.cupcake.android.netwa.statistics.gateway.StatisticsApi
import org.koin.dsl.module
import retrofit2.Retrofit

val statisticsModule = module {
    single { get<Retrofit>().create(StatisticsApi::class.java) }
    single { StatisticsRepository(get()) }
}
