package app.di

import velvitro.reader.usecases.GetUserTokenUseCase
import org.koin.core.scope.Scope

/**
 * Returns a new GetUserTokenUseCase on each call; nothing is cached here.
 */
internal object GetUserTokenUseCaseFactory :Function2<Scope, m.c.c.i.a, GetUserTokenUseCase>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):GetUserTokenUseCase =
		GetUserTokenUseCase(scope.get())
}
