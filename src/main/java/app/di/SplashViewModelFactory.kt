/*
 * Koin factory that builds a SplashViewModel from six dependencies, each resolved by type from the
 * scope in constructor order; passed parameters are ignored.
 */
package app.di

import velvitro.reader_kotlin.ui.splash.viewmodels.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SplashViewModelFactory :Function2<Scope, ParametersHolder, SplashViewModel>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):SplashViewModel =
		SplashViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
