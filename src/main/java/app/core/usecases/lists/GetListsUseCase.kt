package app.core.usecases.lists

import app.data.repository.UserListRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.userlist.UserList

class GetListsUseCase(
    private val repository: UserListRepository
) {
    /**
     * One page of the lists the patron follows (the own ones come from GetUserListsUseCase).
     */
    fun execute(userId: String, offset: Int, limit: Int): Flow<List<UserList>> {
        return repository.getFollowedUserLists(userId, offset, limit)
    }
}
