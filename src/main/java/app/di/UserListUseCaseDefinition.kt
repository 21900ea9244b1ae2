package app.di

import app.data.repository.UserListRepository
import app.core.usecases.userlists.GetUserListsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class UserListUseCaseDefinition : Lambda<GetUserListsUseCase>(2), (Scope, ParametersHolder) -> GetUserListsUseCase {
    /**
     * Resolves UserListRepository by class with a null qualifier and null parameters, then wraps
     * it in GetUserListsUseCase.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetUserListsUseCase = GetUserListsUseCase(scope.get(UserListRepository::class, null, null))
    companion object { val instance = UserListUseCaseDefinition() }
}
