/*
 * Builds a CachedFlagQuery from a single scope-resolved dependency; nothing is read from
 * parameters, so the argument always comes from registered definitions.
 */
package app.di

import app.bookshelf.items.CachedFlagQuery
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileServiceDefinition : Function2<Scope, ParametersHolder, CachedFlagQuery> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CachedFlagQuery(
        scope.get()
    )
}
