/*
 * Builds a FavoritesViewModel for Koin from a dispatcher and four use cases for managing
 * favorites, reading the user token, getting favorites and working with items. In this package,
 * ManageFavoritesUseCase, GetUserTokenUseCase and ItemsUseCase each have a definition that builds
 * them from ReaderRepository.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import velvitro.reader.usecases.GetUserTokenUseCase
import app.core.usecases.favorites.GetFavoritesUseCase
import app.core.usecases.favorites.ManageFavoritesUseCase
import app.core.usecases.items.ItemsUseCase
import velvitro.reader_kotlin.ui.favorites.viewmodels.FavoritesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class FavoritesViewModelDefinition : Lambda<FavoritesViewModel>(2), (Scope, ParametersHolder) -> FavoritesViewModel {
    /**
     * The five gets are positional, in constructor order. An unqualified CoroutineDispatcher binding must be
     * resolvable from this scope, or construction fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FavoritesViewModel =
        FavoritesViewModel(scope.get(CoroutineDispatcher::class, null, null), scope.get(
            ManageFavoritesUseCase::class, null, null), scope.get(
            GetUserTokenUseCase::class, null, null), scope.get(
            GetFavoritesUseCase::class, null, null), scope.get(
            ItemsUseCase::class, null, null))
    /**
     * One shared instance of the definition, while each invoke still constructs a new view model.
     */
    companion object { val instance = FavoritesViewModelDefinition() }
}
