/*
 * Fetches, deletes, marks read and counts notifications by calling a remote API and writing
 * results to a local data source, exposing each operation as a Flow run on the IO dispatcher.
 * Fetching and counting fall back to locally stored data when the remote flow throws.
 */
package app.data.repository

import app.data.source.BookshelfDataSource
import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.Notification

class NotificationsRepository(
    private val remoteDataSource: LibraryApi,
    private val localDataSource: BookshelfDataSource,
    private val localFileDataSource: LocalFileDataSource
) {
    fun getNotificationList(type: Int, offset: Int): Flow<List<Notification>> = flow {
        remoteDataSource.getChallenges(type, offset).apply {
            val modelList = this

            // Only type 0 runs clearBookmarks before the fetched list is saved and emitted; any
            // exception from the remote call or the saves reaches the catch below.
            if (type == 0) {
                localDataSource.clearBookmarks()
            }

            localDataSource.saveCollections(modelList)
            emit(modelList)

        }
    }.catch {
        // Fall back to the locally stored notifications
        emit(localDataSource.getAllCollections())
    }.flowOn(Dispatchers.IO)

    fun deleteNotifications(notificationIds: List<String>): Flow<List<String>> = flow {
        val isDeleted = remoteDataSource.deleteNotifications(notificationIds)

        // Runs for every id whatever the remote result, re-saving only those found locally.
        notificationIds.map {
            val notification = localDataSource.getCollection(it)
            if (notification != null) {
                localDataSource.saveCollection(notification)
            }
        }

        // Callers get the full id list on remote success and an empty list otherwise.
        if (isDeleted) {
            emit(notificationIds)
        } else {
            emit(arrayListOf<String>())
        }
    }.flowOn(Dispatchers.IO)

    fun postNotificationRead(notifications: List<Notification>): Flow<Boolean> {
        // Ids are gathered when the method is called, not when the flow is collected.
        val idsList = notifications.map {
            it.id
        }
        return flow {
            remoteDataSource.markNotificationsRead(idsList).apply {
                // Saves locally whatever Boolean the remote call returns, then emits that Boolean.
                localDataSource.saveCollectionList(notifications)
                emit(this)
            }
        }.flowOn(Dispatchers.IO)
    }

    fun setLastNotificationUpdateApp(lastNotificationUpdateApp: String): Boolean =
        localFileDataSource.isLibraryEnabled(lastNotificationUpdateApp)

    fun getLastNotificationUpdateApp(): String? =
        localFileDataSource.getRefreshToken()

    fun getCountUnreadNotifications(): Flow<Int> = flow {
        val notificationsList = remoteDataSource.getAllChallenges()
        // The remote count is the size of the whole list, while the fallback counts only entries
        // with isUnread.
        emit(notificationsList.size)
    }.catch {
        // Count the unread notifications stored locally instead
        val countNotificationsLocal = localDataSource.getAllCollections().filter { it.isUnread }
        emit(countNotificationsLocal.size)
    }.flowOn(Dispatchers.IO)
}
