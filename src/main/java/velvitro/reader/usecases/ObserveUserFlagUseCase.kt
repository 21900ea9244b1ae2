package velvitro.reader.usecases

import app.data.repository.PatronRepository
import kotlinx.coroutines.flow.Flow

/**
 * Use case responsible for updating the user flag in the PatronRepository.
 */
class ObserveUserFlagUseCase(
    private val repository: PatronRepository
) {
    /**
     * Forwards both arguments, in the same order, to postTermsAccepted.
     */
    fun observeUserFlag(accepted: Boolean, userID: String): Flow<Boolean> {
        return repository.postTermsAccepted(accepted, userID)
    }
}
