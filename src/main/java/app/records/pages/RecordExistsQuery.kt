package app.records.pages

import app.data.repository.ChallengesRepository
import kotlinx.coroutines.flow.Flow

/**
 * Deletes the challenge with the given id.
 */
class RecordExistsQuery(private val repository: ChallengesRepository) {

    /**
     * Deletes challengeId; the Boolean comes from the repository's delete result.
     */
    fun deleteChallenge(challengeId: Int): Flow<Boolean> =
        repository.deleteChallenge(challengeId)
}
