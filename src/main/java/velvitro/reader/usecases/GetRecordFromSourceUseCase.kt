/*
 * getRecordFrom calls the hold repository's requestHold with recordId and from, and returns its
 * Hold flow untouched.
 */
package velvitro.reader.usecases

import app.data.repository.HoldRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.Hold

class GetRecordFromSourceUseCase(
    private val repository: HoldRepository,
) {
    fun getRecordFrom(recordId: String, from: String): Flow<Hold> {
        return repository.requestHold(recordId, from)
    }
}
