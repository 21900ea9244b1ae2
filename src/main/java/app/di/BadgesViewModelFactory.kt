/*
 * Koin factory that builds a BadgesViewModel on each call from two dependencies resolved by type
 * from the scope, ignoring passed parameters.
 */
package app.di

import velvitro.reader_kotlin.ui.gamification.viewmodels.BadgesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BadgesViewModelFactory :Function2<Scope, ParametersHolder, BadgesViewModel>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):BadgesViewModel =
		BadgesViewModel(scope.get(), scope.get())
}
