/*
 * Koin factory that builds a MoreViewModel from five dependencies, each resolved from the scope by
 * its constructor parameter's type; passed parameters go unused.
 */
package app.di

import velvitro.reader_kotlin.ui.more.viewmodels.MoreViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MoreViewModelFactory :Function2<Scope, ParametersHolder, MoreViewModel>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):MoreViewModel =
		MoreViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
