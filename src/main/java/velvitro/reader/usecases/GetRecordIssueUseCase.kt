/*
 * getIssue passes recordID and issueDate to the history repository's getAvailability and returns
 * its Availability flow unchanged.
 */
package velvitro.reader.usecases

import app.data.repository.HistoryRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.Availability

class GetRecordIssueUseCase(
    private val repository: HistoryRepository
) {
    fun getIssue(recordID: String, issueDate: String): Flow<Availability> {
        return repository.getAvailability(recordID, issueDate)
    }
}
