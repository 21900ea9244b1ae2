package app.di

import app.core.usecases.download.DownloadStateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for Koin-style definitions; the parameters argument is never read.
 */
internal object DownloadStateUseCaseFactory :Function2<Scope, ParametersHolder, DownloadStateUseCase>{
	/**
	 * Resolves the one dependency from scope; Koin throws if it is undefined.
	 */
	override fun invoke(scope : Scope, parameters :ParametersHolder):DownloadStateUseCase =
		DownloadStateUseCase(scope.get())
}
