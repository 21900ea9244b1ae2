package app.di

import velvitro.reader_kotlin.ui.purchaseSuggestions.viewmodels.PurchaseSuggestionsViewModel
import org.koin.core.scope.Scope

internal object PurchaseSuggestionsViewModelFactory :Function2<Scope, m.c.c.i.a, PurchaseSuggestionsViewModel>{
	/**
	 * Arguments are resolved by parameter type, so reordering the constructor needs no change
	 * here.
	 */
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):PurchaseSuggestionsViewModel =
		PurchaseSuggestionsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
