/*
 * Koin module for the input overlay's API and repository.
 */
package live.cupcake.android.netwa.di

import live.cupcake.android.netwa.input.data.repository.InputRepository
import live.cupcake.android.netwa.input.gateway.InputApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** Adding and renaming a profile (the input overlay). */
val addProfileModule = module {
    single { get<Retrofit>().create(InputApi::class.java) }
    // Declared with viewModel, so it is obtained through Koin's ViewModel lookup.
    viewModel { InputRepository(get(), get()) }
}
