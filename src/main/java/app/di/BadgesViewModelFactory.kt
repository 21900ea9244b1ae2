package app.di

import velvitro.reader_kotlin.ui.gamification.viewmodels.BadgesViewModel
import org.koin.core.scope.Scope

internal object BadgesViewModelFactory :Function2<Scope, m.c.c.i.a, BadgesViewModel>{
	/**
	 * Resolves two dependencies by type; a missing one fails construction.
	 */
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):BadgesViewModel =
		BadgesViewModel(scope.get(), scope.get())
}
