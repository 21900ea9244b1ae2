package app.records.pages

import app.data.repository.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.challenge.Challenge
import velvitro.reader.domain.challenge.ChallengeType
import velvitro.reader.domain.challenge.ChallengeTimeUnit

/**
 * Adds a new challenge.
 */
class RecordPageCommand(val repository: ChallengesRepository) {
    /**
     * Adds a challenge; name, type and timeUnit reach the repository as given, without defaults.
     */
    suspend operator fun invoke(
        name: String,
        type: ChallengeType,
        amount: Long,
        target: Int,
        timeUnit: ChallengeTimeUnit
    ): Flow<Challenge> =
        repository.addChallenge(name, type, amount, target, timeUnit)
}
