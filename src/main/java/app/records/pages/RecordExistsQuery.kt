package app.records.pages

import app.data.repository.ChallengesRepository
import kotlinx.coroutines.flow.Flow

/**
 * Deletes the challenge with the given id.
 */
class RecordExistsQuery(private val repository: ChallengesRepository) {

    /**
     * Deletes challenge id; the Boolean comes from the repository's delete result.
     */
    fun checkExists(id: Int): Flow<Boolean> =
        repository.deleteChallenge(id)
}
