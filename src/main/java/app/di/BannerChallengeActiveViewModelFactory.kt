/*
 * Koin factory that builds a BannerChallengeActiveViewModel with no constructor arguments, so
 * neither the scope nor the passed parameters are ever read.
 */
package app.di

import velvitro.reader_kotlin.ui.challenges.viewmodels.BannerChallengeActiveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BannerChallengeActiveViewModelFactory :Function2<Scope, ParametersHolder, BannerChallengeActiveViewModel>{
	override fun invoke(scope : Scope, parameters :ParametersHolder):BannerChallengeActiveViewModel =
		BannerChallengeActiveViewModel()
}
