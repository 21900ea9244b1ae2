/*
 * Koin factory that builds a GetUserTokenUseCase on each call from one dependency resolved by type
 * from the scope; parameters go unused.
 */
package app.di

import velvitro.reader.usecases.GetUserTokenUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SecondGetUserTokenUseCaseFactory :Function2<Scope, ParametersHolder, GetUserTokenUseCase>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):GetUserTokenUseCase =
		GetUserTokenUseCase(scope.get())
}
