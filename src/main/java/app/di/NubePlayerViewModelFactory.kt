/*
 * Koin factory that builds a NubePlayerViewModel on each call from one dependency resolved by type
 * from the scope, ignoring passed parameters.
 */
package app.di

import velvitro.reader_kotlin.uitls.openmanager.viewmodel.NubePlayerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NubePlayerViewModelFactory :Function2<Scope, ParametersHolder, NubePlayerViewModel>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):NubePlayerViewModel =
		NubePlayerViewModel(scope.get())
}
