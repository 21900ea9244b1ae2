/*
 * Builds a ManageListsUseCase for Koin from the unqualified UserListRepository in the given scope,
 * the same repository that GetListsUseCaseDefinition resolves.
 */
package app.di

import app.data.repository.UserListRepository
import app.core.usecases.lists.ManageListsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class ManageListsUseCaseDefinition : Lambda<ManageListsUseCase>(2), (Scope, ParametersHolder) -> ManageListsUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ManageListsUseCase = ManageListsUseCase(scope.get(UserListRepository::class, null, null))
    /**
     * One shared instance of this function, which holds no state of its own.
     */
    companion object { val instance = ManageListsUseCaseDefinition() }
}
