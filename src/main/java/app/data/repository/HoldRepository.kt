/*
 * Exposes hold operations as cold flows run on the IO dispatcher, calling the remote API and
 * mirroring results in the local store. Cancelling emits nothing on any failure, and listing falls
 * back to stored holds.
 */
package app.data.repository

import app.data.source.BookshelfDataSource
import app.data.source.LibraryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.Hold

class HoldRepository(
    private val remoteDataSource: LibraryApi,
    private val localDataSource: BookshelfDataSource
) {
    /**
     * If either the remote call or the local save throws, the collector gets no value.
     */
    fun cancelHold(id: String): Flow<Hold> = flow {
        val hold = remoteDataSource.cancelHold(id)
        localDataSource.saveBookmark(hold)
        emit(hold)
    }.catch {
        // Errors are swallowed; the flow simply completes without a value.
    }.flowOn(Dispatchers.IO)

    fun getHolds(page: Int, size: Int): Flow<List<Hold>> = flow {
        val holds = remoteDataSource.getRecordsPage(page, size)

        // The first page replaces the locally stored holds.
        if (page == 0) {
            localDataSource.clearCache()
        }
        // Later pages append, so holds accumulate only when pages are requested in order from
        // zero.
        localDataSource.saveBookmarks(holds)
        emit(holds)
    }.catch {
        // Fall back to the locally stored holds.
        emit(localDataSource.getAllBookmarks())
    }.flowOn(Dispatchers.IO)

    fun requestHold(recordId: String, from: String): Flow<Hold> {
        return flow {
            // With no catch here, remote errors reach the collector, and nothing is saved locally.
            val hold = remoteDataSource.getRecordByCode(recordId, from)
            emit(hold)
        }.flowOn(Dispatchers.IO)
    }
}
