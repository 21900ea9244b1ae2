package app.di

import app.library.sync.LibrarySyncItemsQuery
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Yields the catalog query (LibrarySyncItemsQuery), and resolution fails if its dependency has no definition in scope.
 */
internal object CatalogServiceDefinition : Function2<Scope, ParametersHolder, LibrarySyncItemsQuery> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = LibrarySyncItemsQuery(
        scope.get()
    )
}
