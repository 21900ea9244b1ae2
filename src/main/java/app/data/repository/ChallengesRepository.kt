/*
 * Forwards challenge reads, deletion and creation to the remote API, each tagged with the locally
 * stored user id and run as a flow on the IO dispatcher. Creation validates its input first,
 * throwing ChallengeException inside the flow so the collector receives it before any network
 * call.
 */
package app.data.repository

import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.data.exceptions.ChallengeError
import velvitro.reader.data.exceptions.ChallengeException
import velvitro.reader.domain.challenge.Challenge
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader.domain.challenge.ChallengeType

class ChallengesRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val remoteDataSource: LibraryApi
) {

    fun getChallengesActive(): Flow<List<Challenge>> = flow {
        emit(remoteDataSource.getChallengesByUser(localFileDataSource.getUserId()))
    }.flowOn(Dispatchers.IO)

    fun getChallengesHistory(order: String?, page: Int, itemsPerPage: Int): Flow<List<Challenge>> = flow {
        emit(remoteDataSource.getChallengesByState(localFileDataSource.getUserId(), order, page, itemsPerPage))
    }.flowOn(Dispatchers.IO)

    fun deleteChallenge(challengeId: Int): Flow<Boolean> = flow {
        val data = remoteDataSource.deleteChallenge(localFileDataSource.getUserId(), challengeId)
        emit(data)
    }.flowOn(Dispatchers.IO)

    fun addChallenge(title: String, type: ChallengeType, dueDate: Long, booksGoal: Int, timeUnit: ChallengeTimeUnit): Flow<Challenge> = flow {

        // Checks run in this order, so an empty title is reported even when the goal and date are
        // also invalid.
        if (title.isEmpty()){
            throw ChallengeException(ChallengeError.EmptyTitle)
        }
        // Only a goal of exactly zero is rejected here.
        if (booksGoal == 0){
            throw ChallengeException(ChallengeError.NoBooksGoal)
        }
        // dueDate is in epoch milliseconds; a value equal to the current time passes, and anything
        // earlier fails with ExpiredDate.
        if (dueDate < System.currentTimeMillis()){
            throw ChallengeException(ChallengeError.ExpiredDate)
        }

        emit(remoteDataSource.createChallenge(
            localFileDataSource.getUserId(),
            title,
            type,
            dueDate,
            booksGoal,
            timeUnit
        ))
    }.flowOn(Dispatchers.IO)
}
