package app.di

import velvitro.reader.usecases.ReadBooleanPrefUseCase
import org.koin.core.scope.Scope

/**
 * Builds ReadBooleanPrefUseCase from a single dependency resolved from scope.
 */
internal object ReadBooleanPrefUseCaseFactory :Function2<Scope, m.c.c.i.a, ReadBooleanPrefUseCase>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):ReadBooleanPrefUseCase =
		ReadBooleanPrefUseCase(scope.get())
}
