/*
 * Builds a ScoreDetailsViewModel for Koin from the unqualified CoroutineDispatcher and the
 * GetGamificationUseCase found in the given scope.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import app.core.usecases.gamification.GetGamificationUseCase
import velvitro.reader_kotlin.ui.gamification.viewmodels.ScoreDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class ScoreDetailsViewModelDefinition : Lambda<ScoreDetailsViewModel>(2), (Scope, ParametersHolder) -> ScoreDetailsViewModel {
    /**
     * The dispatcher comes first and the use case second, matching constructor order. Both lookups
     * take no qualifier or parameters, and a missing binding throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScoreDetailsViewModel =
        ScoreDetailsViewModel(scope.get(CoroutineDispatcher::class, null, null), scope.get(
            GetGamificationUseCase::class, null, null))
    companion object { val instance = ScoreDetailsViewModelDefinition() }
}
