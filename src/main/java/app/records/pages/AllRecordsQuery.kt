/*
 * Exposes the active challenges from the challenges repository as a Flow of lists, with no page,
 * size or type argument.
 */
package app.records.pages

import app.data.repository.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.challenge.Challenge

/**
 * Fetches the active challenges.
 */
class AllRecordsQuery(private val repository: ChallengesRepository) {

    fun fetchAllRecords(): Flow<List<Challenge>> = repository.getChallengesActive()
}
