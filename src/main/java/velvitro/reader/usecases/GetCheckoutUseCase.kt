package velvitro.reader.usecases

import app.data.repository.HistoryRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.HistoryItem

/**
 * Use case responsible for obtaining the HistoryItem from the HistoryRepository.
 */
class GetCheckoutUseCase(
    private val repository: HistoryRepository
) {
    /**
     * Delegates to HistoryRepository.deleteHistory with the same checkout id. Emissions pass
     * through untouched.
     */
    fun deleteHistory(checkoutId: String): Flow<HistoryItem> {
        return repository.deleteHistory(checkoutId)
    }
}
