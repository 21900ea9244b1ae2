/*
 * Reads the authors that userId follows from the follow repository and returns its Flow of
 * FollowedAuthor lists as is.
 */
package app.user.records

import app.data.repository.FollowRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.author.FollowedAuthor

/**
 * Fetches the authors followed by the user.
 */
class UserRecordsQuery(private val repository: FollowRepository) {

    fun fetchFollowedAuthors(userId: String): Flow<List<FollowedAuthor>> =
        repository.getFollowedAuthors(userId)
}
