/*
 * Koin factory that builds a ReadBooleanPrefUseCase on each call from one dependency resolved by
 * type from the scope, ignoring passed parameters.
 */
package app.di

import velvitro.reader.usecases.ReadBooleanPrefUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReadBooleanPrefUseCaseFactory :Function2<Scope, ParametersHolder, ReadBooleanPrefUseCase>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):ReadBooleanPrefUseCase =
		ReadBooleanPrefUseCase(scope.get())
}
