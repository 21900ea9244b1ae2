/*
 * Passes pageNumber and pageSize in that order to the hold repository's getHolds and returns its
 * Hold list flow.
 */
package velvitro.reader.usecases

import app.data.repository.HoldRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.Hold

class GetPagedRecordsUseCase(
    private val repository: HoldRepository
) {
    fun getPagedRecords(pageNumber: Int, pageSize: Int): Flow<List<Hold>> {
        return repository.getHolds(pageNumber, pageSize)
    }
}
