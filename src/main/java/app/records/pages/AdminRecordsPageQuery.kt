package app.records.pages

import app.data.repository.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.challenge.Challenge

/**
 * Fetches a page of the "admin" challenge history.
 */
class AdminRecordsPageQuery(private val repository: ChallengesRepository) {

    /**
     * Fixed history type "admin"; page and pageSize pass to the repository unchanged.
     */
    fun fetchAdminPage(page: Int, pageSize: Int): Flow<List<Challenge>> =
        repository.getChallengesHistory("admin", page, pageSize)
}
