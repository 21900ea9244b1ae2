package app.core.usecases.lists

import app.data.repository.FollowRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.userlist.UserList

class FollowedListsUseCase(
    private val repository: FollowRepository
) {
    /**
     * The patron starts following another patron's list; the list comes back as followed.
     */
    fun follow(userId: String, listId: Int): Flow<UserList> {
        return repository.followUserList(userId, listId)
    }

    fun unfollow(userId: String, listId: Int): Flow<UserList> {
        return repository.unFollowUserList(userId, listId)
    }
}
