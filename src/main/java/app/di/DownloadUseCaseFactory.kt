package app.di

import app.core.usecases.download.DownloadUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new DownloadUseCase on every call from one scoped dependency.
 */
internal object DownloadUseCaseFactory :Function2<Scope, ParametersHolder, DownloadUseCase>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):DownloadUseCase =
		DownloadUseCase(scope.get())
}
