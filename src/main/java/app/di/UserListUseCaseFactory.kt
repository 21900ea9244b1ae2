package app.di

import app.core.usecases.lists.UserListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserListUseCaseFactory :Function2<Scope, ParametersHolder, UserListUseCase>{
	/**
	 * Builds a new UserListUseCase from one scoped dependency on every call.
	 */
	override fun invoke(scope : Scope, parameters :ParametersHolder):UserListUseCase =
		UserListUseCase(scope.get())
}
