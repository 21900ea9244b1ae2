/*
 * Asks the follow repository to unfollow every author of userId and returns the Flow of
 * FollowedAuthor lists it yields.
 */
package app.user.records

import app.data.repository.FollowRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.author.FollowedAuthor

/**
 * Unfollows all authors of the given user.
 */
class UserLoansQuery(private val repository: FollowRepository) {

    fun unfollowAllAuthors(userId: String): Flow<List<FollowedAuthor>> =
        repository.unFollowAllAuthors(userId)
}
