package app.data.repository

import app.data.source.Availability
import app.data.source.BookshelfDataSource
import app.data.source.DownloadHelper
import app.data.source.DownloadManager
import app.data.source.LibraryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.OpenRecordError
import velvitro.reader.domain.bookshelf.RecordDataOpen
import velvitro.reader.domain.bookshelf.LoanState
import velvitro.reader.domain.device.Device
import velvitro.reader.domain.favorites.FavoriteRecord

class VelvitroRepository(
    private val remoteSource: LibraryApi,
    private val localSource: BookshelfDataSource,
    private val cache: DownloadManager,
    private val settings: Availability,
    private val managerDB: DownloadHelper
) {
    suspend fun openRecord(
        recordId: String, forceRetry: Boolean, userId: String = "", token: String = ""
    ): Flow<LoanRecord?>? = flow {
        // When no local book matches recordId, the flow completes without emitting anything.
        localSource.getBookByTitle(recordId)?.let { book ->
            if (book.isEbook) {
                // The annotations flow is drained completely before the download state is read.
                getAnnotationsFromBookId(book.storageKey, userId, token).collect()
                book.setState(cache.getDownloadById(book.storageKey, book.duration))
            } else if (book.isAudioOrVideo) {
                // QuaneRel titles are keyed by their checkout id, and all other media by
                // storageKey. A missing checkout leaves the state null.
                val code: String?
                if (book.isQuaneRel) {
                    val quaneRelInfo = book.quaneRelInfo
                    code = quaneRelInfo?.checkout?.checkoutId
                } else {
                    code = book.storageKey
                }
                book.setState(
                    code?.let {
                        cache.getDownloadedRecord(
                            it, book.duration, book.isAudio
                        )
                    }
                )
            }
            // An open error is thrown before any branch runs, so nothing is emitted for that
            // record.
            buildOpenError(book, forceRetry)?.let { throw it }
            if (book.isEbook || book.isAudioOrVideo || book.isFree) {
                if (book.state != DownloadState.DOWNLOADED) {
                    // A record that is not yet downloaded needs a connection, so going offline
                    // ends the flow with Cancelled.
                    if (!cache.isOnline()) throw OpenRecordError(
                        LoanState.Cancelled
                    )
                    else if (book.isEbook) {
                        // E-books are synced before they are emitted. Audio and video records are
                        // emitted as they are.
                        syncRecord(book)
                        emit(book)
                    } else {
                        if (book.isAudioOrVideo) {
                            emit(book)
                        }
                    }
                } else {
                    // Downloaded records, other than audio and video, are updated before they are
                    // emitted.
                    if (!book.isAudioOrVideo) updateRecord(book)
                    emit(book)
                }
            } else if (book.isFree) {
                val localPath = cache.getLocalPath(book.storageKey)
                book.setDownloadState(RecordDataOpen(
                    localFile = localPath
                ))
                emit(book)
            } else if (!book.isHtml) {
                // Encrypted records that are neither SCORM nor ACSM are not emitted.
                if (book.isScorm || book.isAcsm || !book.isEncrypted) {
                    book.setDownloadState(
                        RecordDataOpen(
                            streamFile = this@VelvitroRepository.buildStreamUrl(book)
                        )
                    )
                    emit(book)
                }
            } else {
                val downloadState = RecordDataOpen(
                    localFile = remoteSource.getUserId(book.downloadUrl)
                )
                book.setDownloadState(downloadState)
                emit(book)
            }
        }
    }.flowOn(Dispatchers.b())

    fun deleteDownloadFile(recordId: Int, isDelete: Boolean): Flow<Boolean> = flow {
        val book = localSource.getBookById(recordId) ?: throw Exception("Loan not searched")
        // Local removal happens before the format checks, so it still takes effect when the format
        // is empty.
        if (isDelete) {
            book.isRenewing = true
            localSource.removeBookItem(book)
        }
        // Any running audio or video download is stopped before its files are removed.
        if (book.isAudioOrVideo) cache.stopDownload(book.recordId)
        if (book.format.isEmpty()) throw Exception("Loan not formatted")
        else if (book.format.contains("FREE")) {
            deleteLoan(book)
            emit(true)
        } else {
            // The QuaneRel position is fetched with otkCheckoutId before the record is deleted.
            if (book.isQuaneRel) book.quaneRelInfo?.let { info ->
                fetchPosition(info.checkout.otkCheckoutId)
            }
            deleteRecord(book)
            book.setState(DownloadState.NOT_DOWNLOADED)
            emit(true)
        }
        emit(false)
    }

    fun activateDevice(
        userid: String,
        nameBranding: String,
        deviceUserAgent: String,
        timeZone: String,
        resourceId: String,
        logo: Long,
        textColor: Long
    ): Flow<Boolean> = flow {
        // postExternalLink takes timeZone before deviceUserAgent.
        emit(
            postExternalLink(
                userid,
                nameBranding,
                timeZone,
                deviceUserAgent,
                resourceId,
                logo,
                textColor,
                remoteSource
            )
        )
    }.flowOn(Dispatchers.b())

    //Call to deactivate device
    fun deactivateDevice(device: Device): Flow<Device> = flow {
        emit(remoteSource.updateHold(device))
    }.flowOn(Dispatchers.b())

    fun removeFavoriteRecord(userId: String, resourceId: String): Flow<List<FavoriteRecord>> = flow {
        emit(remoteSource.removeFavorite(userId, resourceId))
    }.flowOn(Dispatchers.b())
}
