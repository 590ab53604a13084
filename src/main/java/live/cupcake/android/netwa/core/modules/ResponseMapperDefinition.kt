/*
 * Koin definition that builds a new ResponseMapper on each call, resolving BuildInfo and Context
 * from the scope and ignoring the passed parameters.
 */
package live.cupcake.android.netwa.core.modules

import live.cupcake.android.netwa.core.mapping.ResponseMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResponseMapperDefinition : (Scope, DefinitionParameters) -> ResponseMapper {
    override fun invoke(scope: Scope, parameterHolder: DefinitionParameters) =
        ResponseMapper(
            buildInfo = scope.get(),
            context = scope.get()
        )
}
