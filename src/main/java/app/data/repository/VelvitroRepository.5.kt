package app.data.repository

import app.data.source.Availability
import app.data.source.BookshelfDataSource
import app.data.source.DownloadManager
import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.domain.VisualizationResult
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.device.Device

class VelvitroRepository internal constructor(
    private val remote: LibraryApi,
    private val local: BookshelfDataSource,
    private val cache: LocalFileDataSource,
    private val downloadManager: DownloadManager,
    private val availability: Availability
) {

    fun putDeleteAccount(userId: String, device: Device): Flow<Boolean> {
        return flow {
            val token = remote.getLoginOtk(userId).id
            // A null or empty token emits false and leaves the cached session untouched.
            if (!token.isNullOrEmpty()) {
                cache.clearSession()
                remote.updateHold(device)
                emit(true)
            }
            else emit(false)
        }.flowOn(Dispatchers.IO)
    }

    fun deletePurchaseSuggestion(userId: String, purchaseSuggestionId: Int): Flow<PurchaseSuggestion> {
        return flow {
            val purchaseSuggestion = remote.deletePurchaseSuggestion(userId, purchaseSuggestionId)
            // Saved locally only after the remote call succeeds; a remote failure propagates to
            // the collector.
            local.saveLoan(purchaseSuggestion)
            emit(purchaseSuggestion)
        }.flowOn(Dispatchers.IO)
    }

    fun deleteVisualization(id: String, type: String): Flow<VisualizationResult> {
        return flow {
            val lastReadBook = remote.getReview(id, type)
            local.saveLastRead(result = lastReadBook)
            emit(lastReadBook)
        }.catch { }
            .flowOn(Dispatchers.IO)
    }

    suspend fun deleteLoan(loan: LoanRecord) {
        when {
            loan.isEbook() -> {
                downloadManager.deleteRecord(loan.storageKey)
                local.deleteBookmark(loan.storageKey)
                local.deleteCollectionById(loan.recordId)
                local.deleteCollection(loan.recordId)
            }
            loan.isAudioOrVideo() -> {
                if (loan.isAudio()) {
                    if (loan.isQuaneRel()) {
                        // When no book state is stored, the refresh, metadata and bookmark steps
                        // are skipped, but annotations are still deleted.
                        val audioBook = local.getBookState(loan.checkoutId.toString())
                        audioBook?.let {
                            refreshBookshelf(it.checkout.accessToken)
                            downloadManager.saveMetadata(loan.storageKey, it.checkout.id, it.checkout.nubeBookId)
                            local.deleteBookmark(it.parseNubeKey())
                        }
                        local.deleteAnnotations(loan.checkoutId.toString())
                    } else {
                        // Media files are read before deleteMediaFiles removes them, because the
                        // first entry's storage key is needed afterwards to delete its bookmark.
                        val mediaFiles = local.getMediaFiles(loan.recordId)
                        downloadManager.deleteAudio(loan.storageKey)
                        local.deleteMediaFiles(loan.recordId)
                        if (mediaFiles.isNotEmpty()) {
                            local.deleteBookmark(mediaFiles[0].storageKey)
                        }
                    }
                } else if (loan.isVideo()) {
                    // Read before deletion for the same reason as the audio branch: the first
                    // media file's key locates the bookmark.
                    val mediaFiles = local.getMediaFiles(loan.recordId)
                    downloadManager.deleteVideo(loan.storageKey)
                    local.deleteMediaFiles(loan.recordId)
                    if (mediaFiles.isNotEmpty()) {
                        local.deleteBookmark(mediaFiles[0].storageKey)
                    }
                }
            }
        }
        // These steps run for every loan, including ones that are neither ebook, audio nor video.
        downloadManager.setPath(loan.recordId, loan.originalImageUrl)
        downloadManager.markRead(loan.storageKey)
        local.deleteBook(loan.recordId)
        local.deleteCollection(loan.recordId)
        local.deleteBookById(loan.checkoutId)
        local.deleteCollectionById(loan.recordId)
    }

}
