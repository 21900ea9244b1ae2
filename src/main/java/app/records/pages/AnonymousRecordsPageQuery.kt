package app.records.pages

import app.data.repository.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.challenge.Challenge

/**
 * Fetches a page of the challenge history without a type.
 */
class AnonymousRecordsPageQuery(private val repository: ChallengesRepository) {

    /**
     * Passes null as the history type; page and pageSize pass unchanged.
     */
    fun fetchAnonymousPage(page: Int, pageSize: Int): Flow<List<Challenge>> =
        repository.getChallengesHistory(null, page, pageSize)
}
