/*
 * Builds a GetGamificationUseCase for Koin from the GamificationRepository in the given scope, and
 * ScoreDetailsViewModelDefinition in this package takes this use case as its second argument.
 */
package app.di

import app.data.repository.GamificationRepository
import app.core.usecases.gamification.GetGamificationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import kotlin.jvm.internal.Lambda

internal class GetGamificationUseCaseDefinition : Lambda<GetGamificationUseCase>(2), (Scope, ParametersHolder) -> GetGamificationUseCase {
    /**
     * The lookup is unqualified, and a missing repository binding throws here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetGamificationUseCase = GetGamificationUseCase(scope.get(GamificationRepository::class, null, null))
    companion object { val instance = GetGamificationUseCaseDefinition() }
}
