/*
 * Koin factory that builds a GetSettingsUseCase on each call from one dependency resolved by type
 * from the scope; parameters go unused.
 */
package app.di

import velvitro.reader.usecases.GetSettingsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSettingsUseCaseFactory :Function2<Scope, ParametersHolder, GetSettingsUseCase>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):GetSettingsUseCase =
		GetSettingsUseCase(scope.get())
}
