package app.di

import velvitro.reader.usecases.GetNotificationsUseCase
import org.koin.core.scope.Scope

/**
 * The dependency's type is inferred from the constructor parameter.
 */
internal object GetNotificationsUseCaseFactory :Function2<Scope, m.c.c.i.a, GetNotificationsUseCase>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):GetNotificationsUseCase =
		GetNotificationsUseCase(scope.get())
}
