package app.di

import velvitro.reader.usecases.GetIntPrefUseCase
import org.koin.core.scope.Scope

/**
 * Builds GetIntPrefUseCase from one dependency looked up in scope.
 */
internal object GetIntPrefUseCaseFactory :Function2<Scope, m.c.c.i.a, GetIntPrefUseCase>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):GetIntPrefUseCase =
		GetIntPrefUseCase(scope.get())
}
