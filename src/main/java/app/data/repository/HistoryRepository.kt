/*
 * Wraps calls to a remote library API in cold flows that run on the IO dispatcher and copy
 * returned history items into local bookshelf storage. Each flow catches its own failures: removal
 * and availability lookups then complete without emitting, while the list lookup falls back to
 * stored items.
 */
package app.data.repository

import app.data.source.BookshelfDataSource
import app.data.source.LibraryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.Availability
import velvitro.reader.domain.HistoryItem

class HistoryRepository(
    private val remoteDataSource: LibraryApi,
    private val localDataSource: BookshelfDataSource
) {

    fun deleteHistory(checkOutId: String): Flow<HistoryItem> = flow {
        // The item is saved locally before it is emitted, so collectors only see it once the save
        // has succeeded.
        val historyItem = remoteDataSource.hideCheckout(checkOutId)
        localDataSource.saveShelfItem(historyItem)
        emit(historyItem)
    }.catch {
        // Errors are ignored; the flow completes without emitting.
    }.flowOn(Dispatchers.IO)

    fun getAvailability(recordId: String, issueDate: String): Flow<Availability> = flow {
        val availability = remoteDataSource.getAvailability(
            recordId,
            issueDate
        )
        emit(availability)
    }.catch {
        // Errors are ignored; the flow completes without emitting.
    }.flowOn(Dispatchers.IO)

    fun getHistoryList(page: Int, pageSize: Int): Flow<List<HistoryItem>> = flow {
        val historyList = remoteDataSource.getCheckouts(page, pageSize)
        // Only the first page calls clearDownloads before saving, so later pages add to the stored
        // items.
        if (page == 0) {
            localDataSource.clearDownloads()
        }
        // If the remote call or any local step fails, the catch emits all locally stored shelf
        // items, whatever page was requested.
        localDataSource.saveShelfItems(historyList)
        emit(historyList)
    }.catch {
        // Fall back to the locally stored items when the remote call fails.
        emit(localDataSource.getAllShelfItems())
    }.flowOn(Dispatchers.IO)
}
