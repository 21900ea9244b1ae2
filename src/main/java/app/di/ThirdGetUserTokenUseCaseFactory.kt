package app.di

import velvitro.reader.usecases.GetUserTokenUseCase
import org.koin.core.scope.Scope

/**
 * Builds GetUserTokenUseCase the same way GetUserTokenUseCaseFactory does.
 */
internal object ThirdGetUserTokenUseCaseFactory :Function2<Scope, m.c.c.i.a, GetUserTokenUseCase>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):GetUserTokenUseCase =
		GetUserTokenUseCase(scope.get())
}
