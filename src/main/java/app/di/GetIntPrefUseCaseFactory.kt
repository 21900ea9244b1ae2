/*
 * Koin factory that builds a GetIntPrefUseCase on each call from one dependency resolved by type
 * from the scope; parameters go unused.
 */
package app.di

import velvitro.reader.usecases.GetIntPrefUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetIntPrefUseCaseFactory :Function2<Scope, ParametersHolder, GetIntPrefUseCase>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):GetIntPrefUseCase =
		GetIntPrefUseCase(scope.get())
}
