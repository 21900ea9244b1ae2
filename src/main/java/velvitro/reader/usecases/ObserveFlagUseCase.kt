/*
 * observeFlag passes showRecommendations to postPatronsShowRecommendations and returns that call's
 * Boolean flow unchanged.
 */
package velvitro.reader.usecases

import app.data.repository.PatronRepository
import kotlinx.coroutines.flow.Flow

class ObserveFlagUseCase(
    private val repository: PatronRepository
) {
    fun observeFlag(showRecommendations: Boolean): Flow<Boolean> {
        return repository.postPatronsShowRecommendations(showRecommendations)
    }
}
