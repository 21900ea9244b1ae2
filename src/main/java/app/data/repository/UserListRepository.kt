/*
 * Wraps the remote list API in cold flows that run on the IO dispatcher, each emitting one result
 * when collected. Each list that comes back has its owner flag set by comparing its userId with
 * the user id held by the local file source. The one exception is followed lists, which are marked
 * not owned. Creating a list can also add a record through a second remote call. Exceptions from
 * either source propagate to the collector, because no flow catches them.
 */
package app.data.repository

import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.userlist.UserList
import velvitro.reader.domain.userlist.UserListItem
import velvitro.reader.domain.userlist.UserListPage

class UserListRepository constructor(
    private val remoteDataSource: LibraryApi,
    private val localFileDataSource: LocalFileDataSource
) {
    fun postUserList(
        userId: String,
        listName: String,
        listDescription: String,
        isPrivate: Boolean,
        recordId: String?
    ): Flow<UserList> {
        return flow {
            val result = remoteDataSource.createUserList(userId, listName, listDescription, isPrivate)
            // A null or empty recordId creates the list alone. Otherwise the record is added to
            // the new list under the id the create call returned, so the second call runs only
            // after the first succeeds.
            if (recordId.isNullOrEmpty()) {
                result.owner = result.userId == localFileDataSource.getUserId()
                emit(result)
            } else {
                val item = remoteDataSource.addRecordToList(userId, result.id, recordId)
                // This replaces items with just the added record, whatever the create response
                // held.
                result.items = listOf(item)
                result.owner = result.userId == localFileDataSource.getUserId()
                emit(result)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The listId, type and privacy values are passed through unchanged, and the server's version
     * of the list is what gets emitted.
     */
    fun putUserList(
        userId: String,
        listId: Int,
        listName: String,
        listDescription: String,
        type: Int,
        isPrivate: Boolean
    ): Flow<UserList> {
        return flow {
            val result = remoteDataSource.updateUserList(
                userId,
                listId,
                listName,
                listDescription,
                type,
                isPrivate
            )
            result.owner = result.userId == localFileDataSource.getUserId()
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    fun deleteUserList(userId: String, listId: Int): Flow<UserList> {
        return flow {
            val result = remoteDataSource.deleteUserList(userId, listId)
            result.owner = result.userId == localFileDataSource.getUserId()
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    fun getUserLists(userId: String, page: Int, size: Int): Flow<List<UserList>> {
        return flow {
            // The local id is read once before the loop, not once per list.
            val currentUserId = localFileDataSource.getUserId()
            val result = remoteDataSource.getUserLists(userId, page, size)
            result.forEach {
                it.owner = it.userId == currentUserId
            }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    fun getFollowedUserLists(userId: String, page: Int, size: Int): Flow<List<UserList>> {
        return flow {
            val result = remoteDataSource.getUserListsPage(userId, page, size)
            result.forEach {
                // Lists are marked not owned without comparing userId.
                it.owner = false
            }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    fun getList(listId: Int): Flow<UserList> {
        return flow {
            val result = remoteDataSource.getList(listId)
            result.owner = result.userId == localFileDataSource.getUserId()
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Item operations emit the remote item as returned and set no owner flag.
     */
    fun deleteRecordFromList(userId: String, listId: Int, recordId: Int): Flow<UserListItem> {
        return flow {
            val result = remoteDataSource.deleteRecordFromList(userId, listId, recordId)
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    fun postRecordToList(userId: String, listId: Int, recordId: String): Flow<UserListItem> {
        return flow {
            val result = remoteDataSource.addRecordToList(userId, listId, recordId)
            emit(result)
        }.flowOn(Dispatchers.IO)
    }

    fun getPublicList(
        page: Int,
        size: Int,
        listIds: List<String>
    ): Flow<UserListPage> {
        return flow {
            val userId = localFileDataSource.getUserId()
            val result = remoteDataSource.getUserListPage(page, size, listIds)
            // When lists is null, no owner flags are set and the page is emitted as received.
            result.lists?.forEach { list ->
                list.owner = list.userId == userId
            }
            emit(result)
        }.flowOn(Dispatchers.IO)
    }
}
