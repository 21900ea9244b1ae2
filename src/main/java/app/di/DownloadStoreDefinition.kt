package app.di

import app.bookshelf.items.CachedFlagQuery
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The dependency is inferred from CachedFlagQuery's constructor parameter type, so no qualifier is
 * given.
 */
internal object DownloadStoreDefinition : Function2<Scope, ParametersHolder, CachedFlagQuery> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CachedFlagQuery(scope.get())
}
