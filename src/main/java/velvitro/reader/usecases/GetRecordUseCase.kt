package velvitro.reader.usecases

import app.data.repository.HoldRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.Hold

/**
 * Use case responsible for obtaining the Hold from the HoldRepository.
 */
class GetRecordUseCase(
    private val repository: HoldRepository
) {

    /**
     * Returns HoldRepository.cancelHold(holdId) directly, with no mapping or error handling here.
     */
    fun cancelHold(holdId: String): Flow<Hold> {
        return repository.cancelHold(holdId)
    }
}
