package app.di

import app.core.usecases.reading.ReadingStatusUseCase
import org.koin.core.scope.Scope

/**
 * Resolves the single dependency from scope; parameters are ignored.
 */
internal object ReadingStatusUseCaseFactory :Function2<Scope, m.c.c.i.a, ReadingStatusUseCase>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):ReadingStatusUseCase =
		ReadingStatusUseCase(scope.get())
}
