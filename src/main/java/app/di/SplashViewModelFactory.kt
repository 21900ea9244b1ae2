package app.di

import velvitro.reader_kotlin.ui.splash.viewmodels.SplashViewModel
import org.koin.core.scope.Scope

internal object SplashViewModelFactory :Function2<Scope, m.c.c.i.a, SplashViewModel>{
	/**
	 * Resolves six dependencies from scope, in constructor parameter order.
	 */
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):SplashViewModel =
		SplashViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
