package app.di

import app.data.repository.ReaderRepository
import app.core.usecases.favorites.ManageFavoritesUseCase
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class ManageFavoritesUseCaseDefinition : Lambda<ManageFavoritesUseCase>(2), (Scope, m.c.c.i.a) -> ManageFavoritesUseCase {
    /**
     * Depends only on the unqualified LibraryRepository binding. The incoming parameters argument
     * is never read by this definition.
     */
    override fun invoke(scope: Scope, parameters: m.c.c.i.a): ManageFavoritesUseCase = ManageFavoritesUseCase(scope.get(ReaderRepository::class, null, null))
    companion object { val instance = ManageFavoritesUseCaseDefinition() }
}
