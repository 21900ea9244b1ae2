/*
 * Turns the patron's list edits into repository calls, each returning the repository's Flow
 * untouched: creating, renaming and deleting lists, and adding or removing records.
 */
package app.core.usecases.lists

import app.data.repository.UserListRepository
import app.feature.screens.records.model.ListItemRecord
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

    /**
     * The record's id is an Int here, whereas addRecord takes it as a String.
     */
    fun removeRecord(userId: String, listId: Int, recordId: Int): Flow<UserListItem> {
        return repository.deleteRecordFromList(userId, listId, recordId)
    }

    /** The list under a new name; its description, privacy and cover stay. */
    fun renameList(userId: String, list: ListItemRecord, name: String): Flow<UserList> {
        // A missing description is sent as an empty string, and privacy is the inverse of
        // isPublic: a public list goes out with false.
        return repository.putUserList(userId, list.id, name, list.description ?: "", list.order, !list.isPublic)
    }

    fun deleteList(userId: String, listId: Int): Flow<UserList> {
        return repository.deleteUserList(userId, listId)
    }
}
