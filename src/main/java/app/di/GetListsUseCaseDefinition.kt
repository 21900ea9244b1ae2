/*
 * Builds a GetListsUseCase for Koin from the unqualified UserListRepository in the given scope,
 * with a new use case on each call.
 */
package app.di

import app.data.repository.UserListRepository
import app.core.usecases.lists.GetListsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class GetListsUseCaseDefinition : Lambda<GetListsUseCase>(2), (Scope, ParametersHolder) -> GetListsUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetListsUseCase = GetListsUseCase(scope.get(UserListRepository::class, null, null))
    /**
     * One shared instance of this function, which holds no state of its own.
     */
    companion object { val instance = GetListsUseCaseDefinition() }
}
