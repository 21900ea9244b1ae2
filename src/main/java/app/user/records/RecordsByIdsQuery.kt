package app.user.records

import app.data.repository.FollowRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.author.FollowedAuthor

/**
 * Unfollows the authors with the given ids for the user.
 */
class RecordsByIdsQuery(private val repository: FollowRepository) {

    /**
     * Unfollows only the authors listed in ids for userId, passing ids as given.
     */
    fun unfollowAuthors(userId: String, ids: List<String>): Flow<List<FollowedAuthor>> =
        repository.unFollowAuthor(userId, ids)
}
