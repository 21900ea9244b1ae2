package app.di

import app.core.usecases.userlists.GetUserListsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserListUseCaseFactory :Function2<Scope, ParametersHolder, GetUserListsUseCase>{
	/**
	 * Builds a new GetUserListsUseCase from one scoped dependency on every call.
	 */
	override fun invoke(scope : Scope, parameters :ParametersHolder):GetUserListsUseCase =
		GetUserListsUseCase(scope.get())
}
