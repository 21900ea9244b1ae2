package velvitro.reader.usecases

import app.data.repository.HistoryRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.HistoryItem

/**
 * Use case responsible for obtaining a list of paged HistoryItems from the HistoryRepository.
 */
class GetPagedCheckoutsUseCase(
    private val repository: HistoryRepository
) {
    /**
     * pageNumber and pageSize go to getHistoryList in that order. Both are Int, so swapping them
     * still compiles.
     */
    fun getPagedCheckouts(pageNumber: Int, pageSize: Int): Flow<List<HistoryItem>> {
        return repository.getHistoryList(pageNumber, pageSize)
    }
}
