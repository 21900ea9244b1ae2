package app.di

import app.data.repository.UserListRepository
import app.core.usecases.userlists.UserListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class UserListUseCaseDefinition : Lambda<UserListUseCase>(2), (Scope, ParametersHolder) -> UserListUseCase {
    /**
     * Resolves UserListRepository by class with a null qualifier and null parameters, then wraps
     * it in UserListUseCase.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserListUseCase = UserListUseCase(scope.get(UserListRepository::class, null, null))
    companion object { val instance = UserListUseCaseDefinition() }
}
