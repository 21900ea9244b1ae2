package app.di

import kotlin.jvm.functions.Function2
import app.core.usecases.catalog.CatalogService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Yields a CatalogService, and resolution fails if its dependency has no definition in scope.
 */
internal object CatalogServiceDefinition : Function2<Scope, ParametersHolder, CatalogService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CatalogService(
        scope.get()
    )
}
