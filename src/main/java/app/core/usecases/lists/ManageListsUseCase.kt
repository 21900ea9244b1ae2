package app.core.usecases.lists

import app.data.repository.UserListRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.userlist.UserList
import velvitro.reader.domain.userlist.UserListItem

class ManageListsUseCase(
    private val repository: UserListRepository
) {
    /**
     * A new list of the patron's, holding the record when one is given.
     */
    fun createList(userId: String, name: String, description: String, isPrivate: Boolean, recordId: String?): Flow<UserList> {
        return repository.postUserList(userId, name, description, isPrivate, recordId)
    }

    fun addRecord(userId: String, listId: Int, recordId: String): Flow<UserListItem> {
        return repository.postRecordToList(userId, listId, recordId)
    }

    fun removeRecord(userId: String, listId: Int, recordId: Int): Flow<UserListItem> {
        return repository.deleteRecordFromList(userId, listId, recordId)
    }
}
