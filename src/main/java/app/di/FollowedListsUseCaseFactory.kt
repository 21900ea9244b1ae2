/*
 * Koin factory that builds a FollowedListsUseCase on each call from one dependency the scope
 * resolves by type; passed parameters go unused.
 */
package app.di

import app.core.usecases.lists.FollowedListsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FollowedListsUseCaseFactory :Function2<Scope, ParametersHolder, FollowedListsUseCase>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):FollowedListsUseCase =
		FollowedListsUseCase(scope.get())
}
