package app.di

import app.core.usecases.lists.UserListUseCase
import org.koin.core.scope.Scope

internal object UserListUseCaseFactory :Function2<Scope, m.c.c.i.a, UserListUseCase>{
	/**
	 * Builds a new UserListUseCase from one scoped dependency on every call.
	 */
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):UserListUseCase =
		UserListUseCase(scope.get())
}
