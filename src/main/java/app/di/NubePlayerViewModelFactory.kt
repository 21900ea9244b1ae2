package app.di

import velvitro.reader_kotlin.uitls.openmanager.viewmodel.NubePlayerViewModel
import org.koin.core.scope.Scope

/**
 * Returns a new NubePlayerViewModel on each call, with one dependency.
 */
internal object NubePlayerViewModelFactory :Function2<Scope, m.c.c.i.a, NubePlayerViewModel>{
	override fun invoke(scope : Scope, parameters :m.c.c.i.a):NubePlayerViewModel =
		NubePlayerViewModel(scope.get())
}
