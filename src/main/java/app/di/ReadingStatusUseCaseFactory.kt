package app.di

import app.core.usecases.reading.ReadingStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves the single dependency from scope; parameters are ignored.
 */
internal object ReadingStatusUseCaseFactory :Function2<Scope, ParametersHolder, ReadingStatusUseCase>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):ReadingStatusUseCase =
		ReadingStatusUseCase(scope.get())
}
