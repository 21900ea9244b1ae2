package app.data.repository

import app.data.source.BookshelfDataSource
import app.data.source.DownloadManager
import app.data.source.LibraryApi
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.QuaneRelInfo
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.LoanState
import velvitro.reader.domain.bookshelf.OpenRecordError
import velvitro.reader.domain.bookshelf.RecordDataOpen
import velvitro.reader.domain.bookshelf.RecordMediaInfo

class VelvitroRepository(
    private val localSource: BookshelfDataSource,
    private val remoteSource: LibraryApi,
    private val downloadManager: DownloadManager
) {

    private suspend fun replaceAllLocal(list: List<LoanRecord>) {
        list.forEach { loan ->
            val localItem = localSource.getBookItem(loan.checkoutId)

            // Si el préstamo no está guardado se añade; si ya existe se conserva su valor local
            if (localItem == null) {
                localSource.removeBook(loan)
            } else {
                // The local isRenewing flag overrides the value from the incoming loan.
                loan.isRenewing = localItem.isRenewing
                localSource.removeBookItem(loan)
            }

            if (localSource.getRecordInfo(loan.storageKey) == null) {
                localSource.updateBook(loan)
            }

            if (localSource.getCollectionById(loan.storageKey) == null) {
                localSource.deleteBookItem(loan)
            }

            downloadManager.updateParts(loan.storageKey, loan.originalImageUrl)
        }
    }

    private fun setRecordPath(loan: LoanRecord) {
        val pathFile = downloadManager.getLocalPath(loan.storageKey)
        loan.recordDataOpen = RecordDataOpen(path = pathFile)
    }

    @Throws(IOException::class, OpenRecordError::class)
    private fun prepareOpenRecord(loan: LoanRecord) = Unit.also {
        // Defaults apply when the record has no streams or a session already exists: empty
        // streamId, size 0, the base URL and the storage key.
        var streamId = ""
        var streamKey = loan.storageKey
        var streamSize = 0
        var urlFormat = loan.downloadUrlForFormat

        // Si la lista de streams no está vacía y no hay sesión se abre el stream elegido
        if ((!loan.mediaInfo?.streams.isNullOrEmpty()) && !hasSession()) {
            // The last used chapter wins when it is non-empty; otherwise the first stream's id is
            // used, else empty.
            streamId = loan.lastUsed?.chapter?.takeIf { it.isNotEmpty() }
                ?: loan.mediaInfo?.streams?.get(0)?.streamId
                        ?: ""

            // Sin streamId no se puede abrir el stream
            if (streamId.isEmpty()) {
                // Set before throwing so the caller still gets a stream URL together with the
                // error.
                loan.recordDataOpen = RecordDataOpen(streamUrl = buildStreamUrl(loan, true))
                throw OpenRecordError(LoanState.StreamIsBlank(loan))
            }
            streamSize = loan.mediaInfo?.streams?.get(0)?.size ?: 0
            urlFormat = "${loan.downloadUrlForFormat}&streamId=$streamId"
            // The key now depends on streamId, so the checksum below points to that stream's own
            // file.
            streamKey = toSafeKey(loan.storageKey, streamId)
        }

        // The same checksum serves as the existence test and as the path to open.
        val ulrChecksum: String = downloadManager.getChecksum(streamKey)
        // Si el archivo no existe localmente se crea la descarga
        if (!downloadManager.exists2(ulrChecksum)) {
            // Any state other than Expired or Downloaded returns normally and leaves
            // recordDataOpen unchanged.
            when (val result = downloadManager.createDownload(loan.storageKey, streamId, urlFormat, streamKey, streamSize, loan.checkoutId)) {
                is DownloadState.Expired -> throw OpenRecordError(LoanState.Expired)
                is DownloadState.Downloaded -> loan.recordDataOpen = RecordDataOpen(path = ulrChecksum)
                else -> Unit
            }
        } else loan.recordDataOpen = RecordDataOpen(path = ulrChecksum)
    }

    private suspend fun downloadRecord(loan: LoanRecord, media: RecordMediaInfo?, callback: () -> Unit) {
        downloadManager.startDownload(
            fromKey = loan.storageKey,
            title = media?.label ?: "",
            contentType = media?.ocsResourceId ?: "",
            checkoutId = loan.checkoutId,
            duration = media?.size ?: 0L,
            streamDuration = loan.duration,
            isAudio = loan.isAudio,
            isFree = loan.isFree
        ) { state ->
            handleDownloadState(state, loan, callback)
        }
    }

    /**
     * A non-null remote result is cached before it is emitted; on any error the stored state is
     * emitted instead.
     */
    private fun getQuaneRelInfo(recordId: String, itemId: String): Flow<QuaneRelInfo?> = flow {
        val network = remoteSource.getBookshelfItem(itemId)
        network?.let { localSource.updateBookState(recordId, network) }
        emit(network)
    }.catch { emit(localSource.getBookState(recordId)) }
        .flowOn(Dispatchers.IO)

    private fun validateOpenRecord(loan: LoanRecord, hasPendingDownloads: Boolean): OpenRecordError? {
        // The first matching rule decides; null means the record can be opened.
        if (loan.state == DownloadState.Idle || loan.state is DownloadState.Downloading || loan.state is DownloadState.Failed) return OpenRecordError(LoanState.Ready)
        if (loan.state != DownloadState.Downloaded) {
            // Connectivity and blocking only matter for records that are not downloaded yet.
            if (!downloadManager.isOnline) return OpenRecordError(LoanState.Cancelled)
            if (hasPendingDownloads && downloadManager.isDownloadBlocked) return OpenRecordError(LoanState.Unknown)
        }
        if (loan.format.isEmpty()) return OpenRecordError(LoanState.Loading)
        if (!loan.isSupported) return OpenRecordError(LoanState.Returned)
        if (downloadManager.isSyncing && loan.isVideo) return OpenRecordError(LoanState.Empty)
        return null
    }

    /**
     * Errors are emitted as null, the same as an absent session.
     */
    private fun getQuaneRelSession(itemId: String): Flow<String?> = flow {
        val sessionId = remoteSource.getSessionId(itemId)
        emit(sessionId)
    }.catch { emit(null) }
        .flowOn(Dispatchers.IO)

}
