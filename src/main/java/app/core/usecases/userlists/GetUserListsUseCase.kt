/*
 * Pages through the patron's own lists by handing userId, offset and limit straight to the
 * repository, whose Flow the caller collects.
 */
package app.core.usecases.userlists

import app.data.repository.UserListRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.userlist.UserList

class GetUserListsUseCase(
    private val repository: UserListRepository
) {
    /**
     * One page of the patron's own lists.
     */
    fun execute(userId: String, offset: Int, limit: Int): Flow<List<UserList>> {
        return repository.getUserLists(userId, offset, limit)
    }
}
