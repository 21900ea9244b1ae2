/*
 * Builds a ManageFavoritesUseCase for Koin from the ReaderRepository in the given scope, and
 * FavoritesViewModelDefinition takes this use case as its second constructor argument.
 */
package app.di

import app.data.repository.ReaderRepository
import app.core.usecases.favorites.ManageFavoritesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class ManageFavoritesUseCaseDefinition : Lambda<ManageFavoritesUseCase>(2), (Scope, ParametersHolder) -> ManageFavoritesUseCase {
    /**
     * Each call constructs a new use case, and a missing unqualified repository binding throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ManageFavoritesUseCase = ManageFavoritesUseCase(scope.get(ReaderRepository::class, null, null))
    companion object { val instance = ManageFavoritesUseCaseDefinition() }
}
