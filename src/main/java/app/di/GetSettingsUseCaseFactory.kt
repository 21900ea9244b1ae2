package app.di

import velvitro.reader.usecases.GetSettingsUseCase
import org.koin.core.scope.Scope

internal object GetSettingsUseCaseFactory :Function2<Scope, m.c.c.i.a, GetSettingsUseCase>{
	/**
	 * Builds GetSettingsUseCase from one dependency inferred by type.
	 */
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):GetSettingsUseCase =
		GetSettingsUseCase(scope.get())
}
