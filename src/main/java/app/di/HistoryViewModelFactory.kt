/*
 * Koin factory that builds a HistoryViewModel from seven dependencies, each resolved by type from
 * the scope in constructor order; Koin throws if any has no definition.
 */
package app.di

import velvitro.reader_kotlin.ui.history.viewmodels.HistoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HistoryViewModelFactory :Function2<Scope, ParametersHolder, HistoryViewModel>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):HistoryViewModel =
		HistoryViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
