package app.di

import app.core.usecases.download.DownloadUseCase
import org.koin.core.scope.Scope

/**
 * Builds a new DownloadUseCase on every call from one scoped dependency.
 */
internal object DownloadUseCaseFactory :Function2<Scope, m.c.c.i.a, DownloadUseCase>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):DownloadUseCase =
		DownloadUseCase(scope.get())
}
