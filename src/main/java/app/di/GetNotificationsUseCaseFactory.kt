/*
 * Koin factory that builds a GetNotificationsUseCase on each call from one dependency resolved by
 * type from the scope, ignoring passed parameters.
 */
package app.di

import velvitro.reader.usecases.GetNotificationsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetNotificationsUseCaseFactory :Function2<Scope, ParametersHolder, GetNotificationsUseCase>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):GetNotificationsUseCase =
		GetNotificationsUseCase(scope.get())
}
