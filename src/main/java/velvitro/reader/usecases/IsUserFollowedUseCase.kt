/*
 * Returns getPatronsAutoAcceptHolds for userId; the flow emits nullable Booleans, so collectors
 * must handle null.
 */
package velvitro.reader.usecases

import app.data.repository.PatronRepository
import kotlinx.coroutines.flow.Flow

class IsUserFollowedUseCase(
    private val repository: PatronRepository
) {
    fun getAutoAcceptHolds(userId: String): Flow<Boolean?> {
        return repository.getPatronsAutoAcceptHolds(userId)
    }
}
