package app.records.pages

import app.data.repository.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.challenge.Challenge

/**
 * Fetches a page of the "own" challenge history.
 */
class OwnRecordsPageQuery(private val repository: ChallengesRepository) {

    /**
     * Fixed history type "own"; page and pageSize go to the repository unchanged.
     */
    fun fetchOwnPage(page: Int, pageSize: Int): Flow<List<Challenge>> =
        repository.getChallengesHistory("own", page, pageSize)
}
