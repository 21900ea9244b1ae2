/*
 * Builds an ItemsUseCase for Koin from the unqualified ReaderRepository in the given scope, and
 * FavoritesViewModelDefinition passes this use case as its fifth constructor argument.
 */
package app.di

import app.data.repository.ReaderRepository
import app.core.usecases.items.ItemsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class ItemsUseCaseDefinition : Lambda<ItemsUseCase>(2), (Scope, ParametersHolder) -> ItemsUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ItemsUseCase = ItemsUseCase(scope.get(ReaderRepository::class, null, null))
    companion object { val instance = ItemsUseCaseDefinition() }
}
