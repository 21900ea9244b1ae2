/*
 * getShowRecommendations returns the patron repository's getPatronsShowRecommendation flow for the
 * given userId without transformation.
 */
package velvitro.reader.usecases

import app.data.repository.PatronRepository
import kotlinx.coroutines.flow.Flow

class IsUserBlockedUseCase(
    private val repository: PatronRepository
) {
    fun getShowRecommendations(userId: String): Flow<Boolean> {
        return repository.getPatronsShowRecommendation(userId)
    }
}
