/*
 * Builds the SupportContract for Koin. It resolves the API, context, logger and repository from
 * the scope and wraps the repository in a SupportHandler. It then passes these, the support link
 * registered under "support_link_qualifier" and a fixed view id to SupportPresenter.
 */
package live.cupcake.android.netwa.di

import com.yanva.track.R
import live.cupcake.android.netwa.core.support.presenter.SupportPresenter
import live.cupcake.android.netwa.core.support.presenter.contract.SupportContract
import live.cupcake.android.netwa.data.support.repository.SupportRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SupportDefinition : Function2<Scope, DefinitionParameters, SupportContract> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SupportContract {
        // The repository is resolved only to build the handler and is not given to the presenter
        // directly.
        val repository: SupportRepository = scope.get()
        return SupportPresenter(
            api = scope.get(),
            context = scope.get(),
            logger = scope.get(),
            subscriptionId = R.id.subscription,
            supportLink = scope.get(named("support_link_qualifier")),
            handler = SupportHandler(repository = repository)
        )
    }
}
