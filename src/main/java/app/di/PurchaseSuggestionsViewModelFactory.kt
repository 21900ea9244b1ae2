/*
 * Koin factory that builds a PurchaseSuggestionsViewModel from three dependencies, each resolved
 * from the scope by its constructor parameter's type; the passed parameters are never read.
 */
package app.di

import velvitro.reader_kotlin.ui.purchaseSuggestions.viewmodels.PurchaseSuggestionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PurchaseSuggestionsViewModelFactory :Function2<Scope, ParametersHolder, PurchaseSuggestionsViewModel>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):PurchaseSuggestionsViewModel =
		PurchaseSuggestionsViewModel(scope.get(), scope.get(), scope.get())
}
