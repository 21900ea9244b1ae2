/*
 * Coordinates a reader app's loans, downloads, annotations, reading positions, favorites, devices
 * and account calls across a network API, a local bookshelf store, local preferences, a download
 * manager and an availability check. Many public methods return cold flows that call the network,
 * write the result locally, then emit, and several fall back in catch to the stored copy when the
 * call throws. Loan sync runs through getLoansRecords, which deletes stale local loans, merges the
 * server list, refreshes file states and then runs GetAllInfoLoansFlow, which merges one sync flow
 * per loan type. Opening goes through openRecord, which refreshes the record's download state,
 * checks it with validateOpenRecord and sets a RecordDataOpen path or URL on the record before
 * emitting it. Download progress comes back through handleDownloadState, which updates, deletes or
 * invokes a completion callback.
 */
package app.data.repository

import android.view.View
import app.data.source.AvailabilityCheck
import app.data.source.BookshelfDataSource
import app.data.source.DownloadManager
import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import java.io.IOException
import java.lang.annotation.Annotation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import velvitro.reader.domain.BookInfo
import velvitro.reader.domain.ItemDetails
import velvitro.reader.domain.ItemFlags
import velvitro.reader.domain.PurchaseStatus
import velvitro.reader.domain.PurchaseStatus.BOUGHT
import velvitro.reader.domain.PurchaseStatus.REFUSED
import velvitro.reader.domain.PurchaseStatus.WAITING
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.domain.VisualizationResult
import velvitro.reader.domain.bookshelf.BookDetails
import velvitro.reader.domain.bookshelf.BookshelfEntry
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.LoanState
import velvitro.reader.domain.bookshelf.OpenRecordError
import velvitro.reader.domain.bookshelf.QuaneRelInfo
import velvitro.reader.domain.bookshelf.RecordBook
import velvitro.reader.domain.bookshelf.RecordBookInfo
import velvitro.reader.domain.bookshelf.RecordDataOpen
import velvitro.reader.domain.bookshelf.RecordMediaInfo
import velvitro.reader.domain.bookshelf.ShelfState
import velvitro.reader.domain.config.AppIntroPageConf
import velvitro.reader.domain.config.Configuration
import velvitro.reader.domain.device.Device
import velvitro.reader.domain.favorites.FavoriteRecord
import velvitro.reader.domain.favorites.FavoritesPage
import velvitro.reader.domain.rss.RssItem
import velvitro.reader.domain.search.SearchResult
import velvitro.reader.domain.user.DomainContributor

/**
 * The constructor fields are internal rather than private because the nested classes and companion
 * receive the repository and reach them directly: GetAllInfoLoansFlow reads localFileDataSource
 * and PostExternalLinkFlow reads remoteDataSource.
 */
class ReaderRepository(
        internal val remoteDataSource: LibraryApi,
        internal val localDataSource: BookshelfDataSource,
        internal val localFileDataSource: LocalFileDataSource,
        internal val systemDataSource: DownloadManager,
        internal val resourceDataSource: AvailabilityCheck
) {


    /**
     * A record without QuaneRel info returns at once. The session refresh for the checkout's
     * session id runs before updateStatus, so the download manager receives the content id and
     * token only after refreshBookshelf has either found a stored file or fetched and saved the
     * session.
     */
    private suspend fun cancelDownloadQuaneRel(record: LoanRecord) {
        val info = record.quaneRelInfo ?: return
        refreshBookshelf(info.checkout.sessionId)
        systemDataSource.updateStatus(record.storageKey, info.checkout.contentId, info.checkout.token)
    }

    private fun isFileStored(filePath: String): Boolean =
            systemDataSource.isDownloaded(filePath)

    /**
     * Calls updateRecord once per chapter, all under the same storageKey. The + binds inside the
     * else branch, so a video gets VIDEO and an audio record gets AUDIO_FREE or AUDIO_ENCRYPTED.
     * Example: base URL B, chapter resource id r7, encrypted audio gives
     * B&ocsResourceId=r7&format=AUDIO_ENCRYPTED. A null chapter list registers nothing.
     */
    private fun registerMediaUrls(record: LoanRecord) {
        record.chapters?.forEach { part ->
            val format = if (record.isVideo()) "VIDEO" else "AUDIO" + if (record.isFree()) "_FREE" else "_ENCRYPTED"
            val url = "${record.downloadUrlForFormat}&ocsResourceId=${part.ocsResourceId}&format=$format"
            systemDataSource.updateRecord(record.storageKey, url)
        }
    }

    /**
     * Mutates each record's state in place from the download manager; records that are neither
     * ebook nor audio/video keep whatever state they had. getLoansRecords calls it on the full
     * stored list before the sync flows run, so those flows see current states.
     */
    internal fun resolveFilePaths(records: List<LoanRecord>) {
        records.forEach { item ->
            when {
                item.isEbook() -> {
                    item.state = systemDataSource.getDownloadById(item.storageKey, item.duration)
                }
                item.isAudioOrVideo() -> {
                    // QuaneRel files are looked up by content id, all others by internal path.
                    if (item.isQuaneRel()) {
                        item.state = systemDataSource.getDownloadedRecord(item.quaneRelInfo?.checkout?.contentId.toString(), item.duration, item.isAudio())
                    } else {
                        item.state = systemDataSource.getDownloadedRecord(item.storageKey, item.duration, item.isAudio())
                    }
                }
                else -> Unit
            }
        }
    }

    // True when at least one of the fields is filled in.
    private fun hasMissingFields(config: AppIntroPageConf): Boolean =
            listOf(config.header, config.description, config.imageUrl, config.hyperlinkButtonText, config.hyperlink)
                    .any { !it.isNullOrBlank() }

    /**
     * Matches each stored book against the server list by checkoutId. A stored loan the server no
     * longer lists is removed through deleteLoan unless it is free, so records added with
     * saveFreeRecord survive a sync. Example: server returns checkouts 5 and 9, storage holds 5, 7
     * and a free 12; only 7 is deleted. An empty server list deletes every stored loan that is not
     * free.
     */
    private suspend fun deleteExpiredLocalLoans(records: List<LoanRecord>) {
        localDataSource.getAllBooks().forEach { dbRecord ->
            val found = records.any { it.checkoutId == dbRecord.checkoutId }
            if (!found && !dbRecord.isFree()) {
                deleteLoan(dbRecord)
            }
        }
    }

    /**
     * The deleted flag is set before either call, so the remote delete and the local save both
     * carry deleted = true; the local row stays with the flag instead of being removed.
     */
    private suspend fun removeAnnotationTotal(record: BookshelfEntry) {
        record.deleted = true
        remoteDataSource.deleteAnnotation(record)
        localDataSource.saveBookDetail(record)
    }

    /**
     * Clears only downloaded files or queue entries, never the stored loan; deleteDownloadFile and
     * the Cancelled download callback use it. An ebook is matched first, and a record that matches
     * none of the branches is left untouched.
     */
    private fun deleteRecordLocal(record: LoanRecord) {
        // The order matters: a QuaneRel audio record takes the QuaneRel branch, not the plain
        // audio one.
        when {
            record.isEbook() -> systemDataSource.deleteRecord(record.storageKey)
            record.isQuaneRel() -> record.quaneRelInfo?.let { info ->
                systemDataSource.saveMetadata(record.storageKey, info.checkout.contentId, info.checkout.token)
            }
            record.isAudio() -> systemDataSource.clearRecord(record.storageKey)
            record.isVideo() -> systemDataSource.removeFromQueue(record.storageKey)
        }
    }

    /**
     * storageKey is passed both as the key and as the third argument. Every state goes to
     * handleDownloadState with a null callback, so a Completed ebook download triggers nothing
     * further here.
     */
    private suspend fun startDownload(record: LoanRecord) {
        systemDataSource.downloadAsync(
            record.storageKey,
            record.downloadUrlForFormat,
            record.storageKey,
            record.checkoutId,
            record.duration,
            record.isFree()
        ) { state -> handleDownloadState(state, record, null) }
    }

    /**
     * With no session id the refresh runs for an empty key. Only the first QuaneRel chapter's part
     * number and number are passed, and DownloadStateListener3 is given the record and this
     * repository as the listener.
     */
    private suspend fun downloadQuaneRel(record: LoanRecord) {
        refreshBookshelf(record.quaneRelInfo?.checkout?.sessionId ?: "")
        // The record must have QuaneRel info with a content id, a token and at least one chapter,
        // or these calls throw.
        systemDataSource.downloadWithSize(
            record.storageKey,
            record.checkoutId,
            record.quaneRelInfo?.checkout?.contentId!!,
            record.quaneRelInfo?.chapters!![0].partNumber,
            record.quaneRelInfo?.chapters!![0].number,
            record.quaneRelInfo?.checkout?.token!!,
            DownloadStateListener3(record, this)
        )
    }

    /**
     * deferredParts holds the parts not started yet and callbackRef is filled with the callback
     * before any download begins; the same callback instance is passed to every downloadRecord
     * call and handleDownloadState invokes it on Completed. A free record downloads as one file
     * from its own URL and the queue stays empty. A null chapter list downloads nothing.
     */
    private suspend fun downloadMedia(record: LoanRecord) {
        val deferredParts: Queue<RecordMediaInfo> = LinkedList()
        val callbackRef = Ref.ObjectRef<(() -> Unit)?>()
        val callback = DownloadQueueStarter(deferredParts, callbackRef, this, record)
        callbackRef.element = callback
        if (record.isFree()) {
            downloadRecord(record, null, callback)
            return
        }
        val mediaParts = record.chapters ?: return
        val format = if (record.isVideo()) "VIDEO" else "AUDIO" + if (record.isFree()) "_FREE" else "_ENCRYPTED"
        // The first parts start right away; the rest wait in the queue.
        val active = 3
        mediaParts.forEachIndexed { index, part ->
            part.label = "${record.downloadUrlForFormat}&ocsResourceId=${part.ocsResourceId}&format=$format"
            if (index < active) {
                downloadRecord(record, part, callback)
            } else {
                deferredParts.add(part)
            }
        }
    }

    /**
     * GetAllInfoLoansFlow emits a single true after all of its sync flows finish; tag is the
     * account id it uses for position requests. The flow runs on Dispatchers.IO.
     */
    private suspend fun observeLoansFor(
            tag: String,
            records: List<LoanRecord>
    ): Flow<Boolean> = flow { GetAllInfoLoansFlow(records, this@ReaderRepository, tag).collect(this) }.flowOn(Dispatchers.IO)



    /**
     * Runs per server loan. The updateBook and deleteBookItem calls only run when no record info,
     * or no collection item, exists under the loan's storageKey, and the cover is saved for every
     * loan, new or existing.
     */
    private suspend fun replaceAllLocal(list: List<LoanRecord>) {
        list.forEach { loan ->
            val localItem = localDataSource.getBookItem(loan.checkoutId)

            // Si el préstamo no está guardado se añade; si ya existe se conserva su valor local
            if (localItem == null) {
                localDataSource.saveBook(loan)
            } else {
                loan.renewing = localItem.renewing
                localDataSource.removeBookItem(loan)
            }

            if (localDataSource.getRecordInfo(loan.storageKey) == null) {
                localDataSource.updateBook(loan)
            }

            if (localDataSource.getCollectionById(loan.storageKey) == null) {
                localDataSource.deleteBookItem(loan)
            }

            systemDataSource.saveCover(loan.storageKey, loan.originalImageUrl)
        }
    }

    /**
     * Replaces any earlier downloadState with one that carries only the local path; openRecord
     * calls it for downloaded records that are not audio or video.
     */
    private fun setRecordPath(loan: LoanRecord) {
        val pathFile = systemDataSource.getLocalPath(loan.storageKey)
        loan.downloadState = RecordDataOpen(pathFile = pathFile)
    }

    /**
     * Decides which file backs the record and sets downloadState to its path, or throws. Without
     * streams, or with a session, the whole record is used: empty stream id, size 0, the record's
     * own URL and key. Example: streams s1 and s2, no lastUsed chapter, no session gives streamId
     * s1, URL ending &streamId=s1, and key storageKey+s1 with spaces and dots turned into
     * underscores.
     */
    @Throws(IOException::class, OpenRecordError::class)
    private fun prepareOpenRecord(loan: LoanRecord) = Unit.also {
        var streamId = ""
        var streamKey = loan.storageKey
        var streamSize = 0
        var urlFormat = loan.downloadUrlForFormat

        // Si la lista de streams no está vacía y no hay sesión se abre el stream elegido
        if ((!loan.mediaInfo?.streams.isNullOrEmpty()) && !hasSession()) {
            // The last used chapter wins when non-empty, then the first stream's id, then an empty
            // string.
            streamId = loan.lastUsed?.chapter?.takeIf { it.isNotEmpty() }
                ?: loan.mediaInfo?.streams?.get(0)?.streamId
                        ?: ""

            // Sin streamId no se puede abrir el stream
            if (streamId.isEmpty()) {
                // downloadState gets a streaming URL before the error is thrown, so the record
                // already carries it when StreamIsBlank reaches the caller.
                loan.downloadState = RecordDataOpen(nubePlayerUrl = buildStreamUrl(loan, true))
                throw OpenRecordError(LoanState.StreamIsBlank(loan))
            }
            // Size falls back to 0 when no stream has the chosen id, for example when lastUsed
            // names a chapter not in the list.
            streamSize = loan.mediaInfo?.streams?.firstOrNull { it.streamId == streamId }?.size ?: 0
            urlFormat = "${loan.downloadUrlForFormat}&streamId=$streamId"
            streamKey = toSafeKey(loan.storageKey, streamId)
        }

        // The checksum of the key is the local file path in both branches below.
        val ulrChecksum: String = systemDataSource.getChecksum(streamKey)
        // Si el archivo no existe localmente se crea la descarga
        if (!systemDataSource.fileExists(ulrChecksum)) {
            // Only Expired and Downloaded change the outcome; any other result leaves
            // downloadState unchanged and the method returns normally.
            when (val result = systemDataSource.createDownload(loan.storageKey, streamId, urlFormat, streamKey, streamSize.toLong(), loan.checkoutId)) {
                is DownloadState.Expired -> throw OpenRecordError(LoanState.Expired)
                is DownloadState.Downloaded -> loan.downloadState = RecordDataOpen(pathFile = ulrChecksum)
                else -> Unit
            }
        } else loan.downloadState = RecordDataOpen(pathFile = ulrChecksum)
    }

    /**
     * With a null part, used for free records, the resource id is empty and the size 0. Every
     * state is routed to handleDownloadState with callback, which it invokes only on Completed.
     */
    private suspend fun downloadRecord(loan: LoanRecord, media: RecordMediaInfo?, callback: () -> Unit) {
        // A part's label is its URL (downloadMedia); a free record downloads from its own URL
        systemDataSource.startDownloadAsync(
            loan.storageKey,
            media?.label ?: loan.downloadUrlForFormat,
            media?.ocsResourceId ?: "",
            loan.checkoutId,
            media?.size?.toLong() ?: 0L,
            loan.duration,
            loan.isAudio(),
            loan.isFree()
        ) { state ->
            handleDownloadState(state, loan, callback)
        }
    }

    /**
     * A null network result is emitted as null without touching the stored state; only a thrown
     * exception switches to the state stored under recordId.
     */
    internal fun getQuaneRelInfo(recordId: String, itemId: String): Flow<QuaneRelInfo?> = flow {
        val network = remoteDataSource.getBookshelfItem(itemId)
        network?.let { localDataSource.updateBookState(recordId, network) }
        emit(network)
    }.catch { emit(localDataSource.getBookState(recordId)) }
        .flowOn(Dispatchers.IO)

    /**
     * Checks run in order and the first match decides the error; null means the record may open.
     * Example: a record in Downloading returns Ready at once, even offline. A Downloaded record
     * skips the online and pending-download checks but still needs a non-empty, supported format,
     * and a video is refused while the manager is syncing. The pending check only applies when the
     * caller passes true.
     */
    private fun validateOpenRecord(loan: LoanRecord, hasPendingDownloads: Boolean): OpenRecordError? {
        if (loan.state == DownloadState.Idle || loan.state is DownloadState.Downloading || loan.state is DownloadState.Failed) return OpenRecordError(LoanState.Ready)
        if (loan.state != DownloadState.Downloaded) {
            if (!systemDataSource.isOnline()) return OpenRecordError(LoanState.Cancelled)
            if (hasPendingDownloads && systemDataSource.hasPendingDownloads()) return OpenRecordError(LoanState.Unknown)
        }
        if (loan.format.isEmpty()) return OpenRecordError(LoanState.Loading)
        if (!loan.isSupported()) return OpenRecordError(LoanState.Returned)
        if (systemDataSource.isSyncing() && loan.isVideo()) return OpenRecordError(LoanState.Empty)
        return null
    }

    /**
     * Any failure becomes a single null emission, so collectors receive one value whether or not
     * the call succeeds.
     */
    private fun getQuaneRelSession(itemId: String): Flow<String?> = flow<String?> {
        val sessionId = remoteDataSource.getUserToken(itemId)
        emit(sessionId)
    }.catch { emit(null) }
        .flowOn(Dispatchers.IO)



  /**
   * Emits before saving, so the collector gets the network value first. When the call fails and
   * nothing is stored under isbn, the flow completes without emitting.
   */
  internal fun getLastListening(userId: String, isbn: String): Flow<LastUsed> = flow {
    val networkData = remoteDataSource.getLastListening(userId, isbn)
    emit(networkData)
    localDataSource.saveCollectionItem(networkData)
  }
          .catch {
            println("/position lastlistening error ${it.message}")
            val localData = localDataSource.getCollectionById(isbn)
            if (localData != null) {
              emit(localData)
            }
          }
          .flowOn(Dispatchers.IO)

  /**
   * Appends format parameters in a fixed order. Example: an ACSM record whose format contains MP3
   * gives base&format=EBOOK_STREAMING&format=MP3. MP4 is checked before MP3, so a format
   * containing both gets only MP4. A QuaneRel record without a player URL starts from an empty
   * string.
   */
  private fun buildStreamUrl(loanRecord: LoanRecord, streaming: Boolean? = false): String {
    var url = ""
    if (loanRecord.isQuaneRel()) {
      url = loanRecord.quaneRelInfo?.nubePlayerUrl ?: ""
    } else {
      url = loanRecord.downloadUrl
    }
    if (loanRecord.isAcsm() || streaming == true) url = url + "&format=EBOOK_STREAMING"
    if (loanRecord.format.contains("MP4")) {
      url = url + "&format=MP4"
    } else if (loanRecord.format.contains("MP3")) {
      url = url + "&format=MP3"
    }
    return url
  }

  /**
   * Fetches the record's book info from the network API, saves it locally and emits it. If the
   * network call fails, it emits the copy stored in the local bookshelf storage, if there is one.
   */
  internal fun getRecordBookInfo(bookId: String, recordId: String): Flow<RecordBookInfo> = flow {
    val networkData = remoteDataSource.getRecordInfo(bookId)
    // recordId is set on the fetched object before saving, so the fallback lookup by recordId can
    // find this copy later.
    networkData.recordId = recordId
    localDataSource.saveProgress(networkData)
    emit(networkData)
  }
          .catch {
            val localData = localDataSource.getRecordInfo(recordId)
            if (localData != null) {
              emit(localData)
            }
          }
          .flowOn(Dispatchers.IO)

  /**
   * Fetches the record's media information from the network API, saves it locally and emits it.
   * If the network call fails, it emits the list stored in the local bookshelf storage.
   */
  internal fun getRecordMediaInfo(
          bookId: String,
          recordId: String,
          format: String
  ): Flow<List<RecordMediaInfo>> = flow {
    var formatValue: String? = format
    if (formatValue.isNullOrEmpty()) formatValue = null

    val networkMediaInfo = remoteDataSource.getRecordMediaInfo(bookId, recordId, formatValue)
    localDataSource.saveAnnotations(networkMediaInfo)
    emit(networkMediaInfo)
  }
          .catch {
            // The fallback reads by bookId and emits the result without a null check, unlike the
            // other fallbacks here.
            var mediaInfoLocal = localDataSource.getAnnotations(bookId)
            emit(mediaInfoLocal)
          }
          .flowOn(Dispatchers.IO)

  /**
   * True only when an intro page config exists and at least one of its header, description, image,
   * link text or link is non-blank; getItemDetails turns it into oneTapPlay.
   */
  private fun isPlayable(configuration: Configuration): Boolean {
    val appIntroPageConf = configuration.appIntroPageConf
    return appIntroPageConf != null && hasMissingFields(appIntroPageConf)
  }

  /**
   * Concatenates without a separator, then replaces spaces and dots. Example: key a.b c and suffix
   * s1 give a_b_cs1.
   */
  private fun toSafeKey(key: String, sufix: String): String {
    return (key + sufix).replace(" ", "_").replace(".", "_")
  }

  /**
   * Returns Android View visibility codes: VISIBLE (0) only when downloads are enabled and a
   * download URL is set, otherwise GONE (8).
   */
  private fun getDownloadFlag(configuration: Configuration): Int {
    return if (configuration.isDownloadEnabled && !configuration.downloadUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
  }

  /**
   * VISIBLE only when file info exists, files are enabled and the file list is non-empty; any
   * missing piece gives GONE.
   */
  private fun getFileFlag(configuration: Configuration): Int {
    return if (configuration.fileInfo != null &&
                    configuration.isFileEnabled &&
                    (configuration.fileInfo?.files.isNullOrEmpty() == false)
    )
            View.VISIBLE
    else View.GONE
  }



    // 8 when available or the stored settings allow it, 0 otherwise
    private fun getAccessFlags(): Int {
        val activeSettings = resourceDataSource.isAvailable()
        if (!activeSettings) {
            val userSettings = localFileDataSource.getSettings()
            // When the availability check fails, missing settings count the same as blocked ones.
            if (userSettings == null || userSettings.isBlocked) {
                return 0
            }
        }
        return 8
    }

    /**
     * prepareOpenRecord uses this to choose between opening a single stream and opening the whole
     * record.
     */
    fun hasSession(): Boolean {
        return localFileDataSource.isRegistered()
    }

    fun isDownloadOnlyWifi(): Boolean {
        return localFileDataSource.isDownloadOnlyWifi()
    }

    /**
     * Returns 8 for a registered user and 0 otherwise, the reverse of what
     * toVisibility(isRegistered) would give.
     */
    private fun getLockFlags(): Int {
        return if (localFileDataSource.isRegistered()) 8 else 0
    }
    private suspend fun saveRecord(entry: BookshelfEntry, annotation: BookshelfEntry?) {
        // Without a local copy the remote annotation is stored; any other value updates it.
        if (annotation == null) {
            localDataSource.saveBookDetail(entry)
        } else {
            localDataSource.updateBookDetail(entry)
        }
    }

    /**
     * Re-registers the ebook's download URL under its storageKey; cancelDownload uses it for
     * ebooks.
     */
    private fun cacheRecord(record: LoanRecord) {
        systemDataSource.updateRecord(
            record.storageKey,
            record.downloadUrlForFormat
        )
    }
    /**
     * Returns early when the preference stored for userId names a file the download manager
     * reports as downloaded. Otherwise it fetches the session for that key and saves it as
     * credentials, saving an empty string when the fetch failed.
     */
    private suspend fun refreshBookshelf(userId: String) {
        var path: String = localFileDataSource.getPreference(userId)
        if (path.isNotEmpty() && isFileStored(path))
            return
        getQuaneRelSession(userId).collect {
            println(it)
            path = if (it != null && systemDataSource.isRecordCached(it)) it else ""
            localFileDataSource.saveCredentials(userId, it ?: "")
        }
    }
    /**
     * Looks the loan up by numeric id, marks it renewing and passes it to removeBookItem before
     * the type-specific step. An ebook only gets its URL re-registered; an id with no stored loan
     * does nothing.
     */
    suspend fun cancelDownload(id: Int) {
        localDataSource.getBookItem(id)?.apply {
            renewing = true
            localDataSource.removeBookItem(this)
            when {
                isEbook() -> cacheRecord(this)
                // QuaneRel audio/video cancels its own download; other media re-registers its URLs
                // instead.
                isAudioOrVideo() -> when {
                    isQuaneRel() -> cancelDownloadQuaneRel(this)
                    else -> registerMediaUrls(this)
                }
            }
        }

    }
    /**
     * No catch here or in checkoutLoanRss: a network failure reaches the collector as an
     * exception.
     */
    fun checkoutLoan(
        recordId: String,
        libraryId: String?,
        from: String
    ): Flow<BookInfo> = flow {
        emit(
            remoteDataSource.getLoanState(
                recordId, libraryId, from
            )
        )

    }.flowOn(Dispatchers.IO)

    fun checkoutLoanRss(
        recordId: String,
        rhid: String,
        libraryId: String?,
        from: String
    ): Flow<BookInfo> = flow {
        emit(
            remoteDataSource.updateLoanState(
                recordId, rhid, libraryId, from
            )
        )

    }.flowOn(Dispatchers.IO)

    /**
     * Emits true only after the call returns; a failing call throws to the collector and nothing
     * is emitted.
     */
    fun notifyValidateCode(
        promoCode: String,
    ):Flow<Boolean> = flow{
        remoteDataSource.notifyValidateCode(promoCode)
        emit(true)


    }.flowOn(Dispatchers.IO)


    /**
     * Emits the list the server returns after deleting.
     */
    fun deleteAllFavorites(
        userId: String
    ): Flow<List<FavoriteRecord>> = flow {
        remoteDataSource.deleteAllFavorites(userId).also {
            emit(it)
        }

    }.flowOn(Dispatchers.IO)

    /**
     * Wrappers that give a repository holder access to the private open-record and download
     * helpers; openRecord itself goes through syncRecord and buildOpenError.
     */
    companion object {

        // Can throw IOException or OpenRecordError from prepareOpenRecord.
        fun syncRecord(repo: ReaderRepository,record: LoanRecord){
            repo.prepareOpenRecord(record)
        }
        suspend fun runWithRecord(repo: ReaderRepository,record: LoanRecord,media: RecordMediaInfo, onStart: () -> Unit) {
            repo.downloadRecord(record, media, onStart)
        }

        fun buildOpenError(repo: ReaderRepository,record: LoanRecord, hasPendingSync: Boolean): OpenRecordError? {
            return repo.validateOpenRecord(record,hasPendingSync)
        }
    }


    /**
     * Emits nothing when no stored book matches recordId, and throws OpenRecordError when
     * validateOpenRecord rejects the record or an undownloaded one is offline. forceRetry becomes
     * the pending-downloads flag. On-device records are synced or given a local path, other free
     * records get their local path, non-HTML records may get a player URL, and HTML records get a
     * redirect URL.
     */
    suspend fun openRecord(
        recordId: String, forceRetry: Boolean, userId: String = "", token: String = ""
    ): Flow<LoanRecord?>? = flow {
        localDataSource.getBookByTitle(recordId)?.let { book ->
            if (book.isEbook()) {
                // For an ebook, annotations are synced before the state is read; token is passed
                // as the libraryId argument.
                getAnnotationsFromBookId(book.storageKey, userId, token).collect()
                book.state = systemDataSource.getDownloadById(book.storageKey, book.duration)
            } else if (book.isAudioOrVideo()) {
                // QuaneRel titles are kept under their content id (as the engine downloads them), and all
                // other media by storageKey. A missing checkout leaves the state null.
                val code: String?
                if (book.isQuaneRel()) {
                    val quaneRelInfo = book.quaneRelInfo
                    code = quaneRelInfo?.checkout?.contentId
                } else {
                    code = book.storageKey
                }
                // A null code keeps the state the stored record already had.
                book.state = (
                    code?.let {
                        systemDataSource.getDownloadedRecord(
                            it, book.duration, book.isAudio()
                        )
                    } ?: book.state
                )
            }
            buildOpenError(this@ReaderRepository, book, forceRetry)?.let { throw it }
            // What LoanRecordOpener opens on the device (protected, comic, free, QuaneRel) is synced here; the rest
            // streams in the web player or opens as an external link below
            if ((book.isEbook() || book.isAudioOrVideo() || book.isFree()) && (book.isEncrypted() || book.isComicBook() || book.isFree() || book.isQuaneRel())) {
                if (book.state != DownloadState.Downloaded) {
                    if (!systemDataSource.isOnline()) throw OpenRecordError(
                        LoanState.Cancelled
                    )
                    else if (book.isEbook()) {
                        syncRecord(this@ReaderRepository, book)
                        emit(book)
                    } else {
                        if (book.isAudioOrVideo()) {
                            emit(book)
                        }
                    }
                } else {
                    if (!book.isAudioOrVideo()) setRecordPath(book)
                    emit(book)
                }
            } else if (book.isFree()) {
                val localPath = systemDataSource.getLocalPath(book.storageKey)
                book.downloadState = (RecordDataOpen(
                    pathFile = localPath
                ))
                emit(book)
            } else if (!book.isHtml()) {
                // A non-HTML record that is encrypted and neither SCORM nor ACSM falls through
                // without emitting, so the flow completes empty.
                if (book.isScorm() || book.isAcsm() || !book.isEncrypted()) {
                    book.downloadState = (
                        RecordDataOpen(
                            nubePlayerUrl = this@ReaderRepository.buildStreamUrl(book)
                        )
                    )
                    emit(book)
                }
            } else {
                // HTML records open as an external link: only a redirect URL is set and nothing is
                // downloaded.
                val downloadState = RecordDataOpen(
                    redirectUrl = remoteDataSource.getUserId(book.downloadUrl)
                )
                book.downloadState = (downloadState)
                emit(book)
            }
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Throws when no loan matches recordId or its format is empty. A format containing FREE
     * removes the whole loan through deleteLoan; any other format only deletes the downloaded
     * files and resets the state to NotDownloaded, keeping the stored loan. With isDelete true the
     * loan is first marked renewing and passed to removeBookItem. handleDownloadState calls this
     * with isDelete false. There is no flowOn, so it runs in the collector's context.
     */
    fun deleteDownloadFile(recordId: Int, isDelete: Boolean): Flow<Boolean> = flow {
        val book = localDataSource.getBookById(recordId) ?: throw Exception("Loan not searched")
        // An audiobook's files are named by its stored audiobook info (content id and licence)
        if (book.isQuaneRel()) book.quaneRelInfo = localDataSource.getBookState(book.checkoutId.toString())
        if (isDelete) {
            book.renewing = true
            localDataSource.removeBookItem(book)
        }
        if (book.isAudioOrVideo()) systemDataSource.stopDownload(book.recordId)
        if (book.format.isEmpty()) throw Exception("Loan not formatted")
        else if (book.format.contains("FREE")) {
            deleteLoan(book)
            emit(true)
            return@flow
        } else {
            // The QuaneRel position is fetched with otkCheckoutId before the record is deleted.
            if (book.isQuaneRel()) book.quaneRelInfo?.let { info ->
                fetchPosition(info.otkCheckoutId)
            }
            deleteRecordLocal(book)
            book.state = DownloadState.NotDownloaded
            emit(true)
            return@flow
        }
        emit(false)
    }

    // Fetches the listening position of a QuaneRel checkout and keeps it locally.
    private suspend fun fetchPosition(otkCheckoutId: Int) =
        getLastListening(localFileDataSource.getUserId(), "$otkCheckoutId").collect()

    /**
     * deviceUserAgent fills the series field, and logo and textColor are treated as epoch
     * milliseconds and formatted as the start and end times. The emitted value is the boolean the
     * remote call returns.
     */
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
        // The app's name and the user id go to its first two, the record id to its isbn (the statistic's bookId).
        PostExternalLinkFlow(
            nameBranding,
            userid,
            timeZone,
            resourceId,
            deviceUserAgent,
            logo,
            textColor,
            this@ReaderRepository
        ).collect(this)
    }.flowOn(Dispatchers.IO)

    //Call to deactivate device
    fun deactivateDevice(device: Device): Flow<Device> = flow {
        emit(remoteDataSource.deactivateDevice(device))
    }.flowOn(Dispatchers.IO)

    /**
     * Emits the favorites list the server returns after removal.
     */
    fun removeFavoriteRecord(userId: String, resourceId: String): Flow<List<FavoriteRecord>> = flow {
        emit(remoteDataSource.removeFavorite(userId, resourceId))
    }.flowOn(Dispatchers.IO)



    /**
     * Success is judged by a non-empty id in the deletion response, and only then is the local
     * session cleared. A failing deactivation throws after the session is cleared, and no value is
     * emitted.
     */
    fun putDeleteAccount(userId: String, device: Device): Flow<Boolean> {
        return flow {
            val token = remoteDataSource.deleteAccount(userId).id
            if (!token.isNullOrEmpty()) {
                localFileDataSource.clearSession()
                // A device that was never activated (no activation id) has nothing to deactivate
                if (device.id.isNotEmpty()) remoteDataSource.deactivateDevice(device)
                emit(true)
            }
            else emit(false)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The returned suggestion is saved locally before it is emitted.
     */
    fun deletePurchaseSuggestion(userId: String, purchaseSuggestionId: Int): Flow<PurchaseSuggestion> {
        return flow {
            val purchaseSuggestion = remoteDataSource.deletePurchaseSuggestion(userId, purchaseSuggestionId)
            localDataSource.saveLoan(purchaseSuggestion)
            emit(purchaseSuggestion)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The empty catch means a failure completes the flow with no value.
     */
    fun hideVisualization(id: String, type: String): Flow<VisualizationResult> {
        return flow {
            val visualization = remoteDataSource.hideVisualization(id, type)
            localDataSource.saveLastRead(book = visualization)
            emit(visualization)
        }.catch { }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Removes everything stored for a loan: type-specific files and rows first, then cover,
     * thumbnail and the book and collection rows for every type. An audio QuaneRel loan reads its
     * stored state by checkoutId, refreshes the session with its access token and hands the
     * manager its ids before the bookmark under its parsed key is dropped; other audio and video
     * drop the bookmark of their first media file, if any. Called by deleteExpiredLocalLoans,
     * deleteDownloadFile and returnLoan.
     */
    suspend fun deleteLoan(loan: LoanRecord) {
        when {
            loan.isEbook() -> {
                systemDataSource.deleteRecord(loan.storageKey)
                localDataSource.deleteBookmark(loan.storageKey)
                localDataSource.deleteCollectionById(loan.recordId)
                localDataSource.deleteCollection(loan.recordId)
            }
            loan.isAudioOrVideo() -> {
                if (loan.isAudio()) {
                    if (loan.isQuaneRel()) {
                        val audioBook = localDataSource.getBookState(loan.checkoutId.toString())
                        audioBook?.let {
                            refreshBookshelf(it.checkout.accessToken)
                            systemDataSource.saveMetadata(loan.storageKey, it.checkout.id, it.checkout.nubeBookId)
                            localDataSource.deleteBookmark(it.parseNubeKey())
                        }
                        localDataSource.deleteAnnotations(loan.checkoutId.toString())
                    } else {
                        val mediaFiles = localDataSource.getAnnotations(loan.recordId)
                        systemDataSource.clearRecord(loan.storageKey)
                        localDataSource.deleteAnnotation(loan.recordId)
                        if (mediaFiles.isNotEmpty()) {
                            localDataSource.deleteBookmark(mediaFiles[0].recordId)
                        }
                    }
                } else if (loan.isVideo()) {
                    val mediaFiles = localDataSource.getAnnotations(loan.recordId)
                    systemDataSource.removeFromQueue(loan.storageKey)
                    localDataSource.deleteAnnotation(loan.recordId)
                    if (mediaFiles.isNotEmpty()) {
                        localDataSource.deleteBookmark(mediaFiles[0].recordId)
                    }
                }
            }
        }
        systemDataSource.deleteCover(loan.recordId, loan.originalImageUrl)
        systemDataSource.deleteThumbnail(loan.storageKey)
        localDataSource.deleteBook(loan.recordId)
        localDataSource.deleteCollection(loan.recordId)
        localDataSource.deleteBookById(loan.checkoutId)
        localDataSource.deleteCollectionById(loan.recordId)
    }




    /**
     * Clears only credentials; putDeleteAccount clears the session on the file source instead.
     */
    fun clearSession() {
        localFileDataSource.clearCredentials()
    }

    /**
     * A null or empty stored server URL is passed as null. The renewed loan takes the stored
     * loan's download state, title and cover, is saved, and the old checkout row is deleted. A
     * stored QuaneRel state moves to the new checkout: renewing 41 into 57 saves the state under
     * 57 with otkCheckoutId 57. Throws when nothing is stored for recordId, after the network
     * renewal has already happened.
     */
    fun renewLoan(userId: String, recordId: Int): Flow<LoanRecord> = flow {
        val serverUrl = localFileDataSource.getServerUrl()
        var loan =
            if (serverUrl.isNullOrEmpty())
                remoteDataSource.renewLoan(null, userId, recordId)
            else
                remoteDataSource.renewLoan(serverUrl, userId, recordId)
        val searched = localDataSource.getBookItem(recordId)
            ?: throw Exception("Loan not searched")
        loan.downloadState = searched.downloadState
        loan.title = searched.title
        loan.cover = searched.cover
        localDataSource.saveBook(loan)
        localDataSource.deleteBookById(recordId)
        localDataSource.getBookState("$recordId")?.let {
            it.otkCheckoutId = loan.checkoutId
            localDataSource.updateBookState("${loan.checkoutId}", it)
            // Annotations are only dropped when a stored state was moved to the new checkout
            localDataSource.deleteAnnotations("${recordId}")
        }
        emit(localDataSource.insertBook(loan) ?: loan)
    }.flowOn(Dispatchers.IO)

    /**
     * Relevance-sorted search on facets alone for page p; the 0 and both true flags are fixed
     * values.
     */
    fun requestEmptySearch(p: Int, facets: String): Flow<SearchResult> = flow {
        val search = remoteDataSource.getSearchByFilter(
            p,
            0,
            "relevance:desc",
            facets,
            true,
            true,
            getUserId(),
        )
        emit(search)
    }.flowOn(Dispatchers.IO)

    /**
     * The takeIf always passes; it only stops a running audio/video download before the return.
     * The loan is removed locally only after the server call returns, and a missing loan completes
     * the flow empty.
     */
    fun returnLoan(recordId: Int): Flow<LoanRecord> = flow {
        localDataSource
            .getBookById(recordId)
            ?.takeIf {
                if (it.isAudioOrVideo()) systemDataSource.stopDownload(it.storageKey)
                true
            }
            ?.let {
                remoteDataSource.returnLoan(
                    it.checkoutId,
                    localFileDataSource.getUserId()
                )
                deleteLoan(it)
                emit(it)
            }
    }.flowOn(Dispatchers.IO)

    /**
     * Ebook wins over QuaneRel and QuaneRel over plain media; an unknown key or any other type
     * starts nothing.
     */
    suspend fun downloadRecord(url: String) {
        val bookItem = localDataSource.getBookByTitle(url) ?: return
        when {
            bookItem.isEbook() -> startDownload(bookItem)
            bookItem.isQuaneRel() -> downloadQuaneRel(bookItem)
            bookItem.isAudioOrVideo() -> downloadMedia(bookItem)
        }
    }

    /**
     * Skips a record already stored under its recordId, so a second call stores nothing.
     */
    suspend fun saveFreeRecord(book: LoanRecord) {
        if (localDataSource.getBookByIsbn(book.recordId) != null) return
        localDataSource.saveBook(book)
        localDataSource.updateBook(book)
        localDataSource.deleteBookItem(book)
        localDataSource.saveLoanRecord(book)
    }



    /**
     * Fetches for the stored user id; the fallback emits an empty string when there is no
     * configuration or it has no URL.
     */
    fun getBookClubURL(): Flow<String> {
        return flow {
            val userId = localFileDataSource.getUserId()
            emit(remoteDataSource.getUserLocale(userId))
        }.catch {
            // Fall back to the URL stored in the local configuration
            emit(getUser()?.bookClubUrl.orEmpty())
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Returns the same stored settings that getItemDetails and getAccessFlags read.
     */
    fun getUser(): Configuration? {
        return localFileDataSource.getSettings()
    }

    fun getDeviceActive(userId: String, libraryId: String): Flow<List<Device>> {
        return flow {
            emit(remoteDataSource.getDevices(userId, libraryId))
        }.flowOn(Dispatchers.IO)
    }

    fun saveData(data: String) {
        localFileDataSource.setUserName(data)
    }

    fun getFavorites(userId: String, pageNum: Int, selectedSorting: Int): Flow<FavoritesPage> {
        return flow {
            emit(remoteDataSource.getFavorites(userId, pageNum, selectedSorting))
        }.flowOn(Dispatchers.IO)
    }

    fun sendRecoverPass(identifier: String): Flow<Boolean> {
        return flow {
            remoteDataSource.sendPasswordReset(identifier)
            emit(true)
        }.flowOn(Dispatchers.IO)

    }

    /**
     * Two-way merge of one book's annotations by date; the flow never emits, so collectors only
     * wait for the sync, and it has no flowOn. Example: remote dated 10 and local 12 uploads the
     * local one; remote 12 and local 10 saves the remote one locally; equal dates change nothing.
     * Any exception stops the merge where it is and the flow completes normally.
     */
    fun getAnnotationsFromBookId(recordId: String, userId: String, libraryId: String): Flow<Annotation> = flow {
        try {
            // Merge remote annotations into the local store, keeping the newer copy of each
            val ids = mutableListOf<String>()
            val annotations = remoteDataSource.getAnnotationsFromBookId(libraryId, userId, recordId)
            for (remoteAnnotationObject in annotations) {
                val localAnnotation = localDataSource.findBookDetail(remoteAnnotationObject.bookId, remoteAnnotationObject.annotationId)
                if (localAnnotation == null || localAnnotation.date < remoteAnnotationObject.date) {
                    saveRecord(remoteAnnotationObject, localAnnotation)
                } else if (localAnnotation.date > remoteAnnotationObject.date) {
                    remoteDataSource.saveAnnotation(localAnnotation, userId, libraryId)
                }
                ids.add(remoteAnnotationObject.annotationId)
            }
            // Handle local annotations: upload new ones, clean up the rest
            val localAnnotations = localDataSource.getBookDetails(recordId)
            for (localAnnotation in localAnnotations) {
                if (!ids.contains(localAnnotation.annotationId)) {
                    if (!localAnnotation.deleted && !localAnnotation.uploaded) {
                        remoteDataSource.saveAnnotation(localAnnotation, userId, libraryId)
                    } else {
                        localDataSource.saveBookDetail(localAnnotation)
                    }
                } else {
                    if (localAnnotation.deleted) {
                        removeAnnotationTotal(localAnnotation)
                    }
                }
            }
        } catch (e: Exception) {
            e.localizedMessage
            e.localizedMessage
        }
    }


    /**
     * Example: a local position for A at 200 while the server has A at 150 is sent and stored;
     * with the server at 250 it is not sent. Positions with dateLastUsed 0 are never sent. Only
     * the server's list is emitted, before the local saves; failures go to LastUsedLoader with the
     * ids.
     */
    fun getLastUsed(userId: String, listIds: List<String>) = flow {
            val clientId = localFileDataSource.getClientLibrary().clientId
            val networklastUsed = remoteDataSource.getLastUsedItems(clientId,
                userId,
                listIds)
            // A position read on this device after the server's copy (or that the server lacks) reaches the server
            val newer = listIds.mapNotNull { localDataSource.getCollectionById(it) }.filter { local -> local.dateLastUsed > 0 &&
                networklastUsed.none { it.recordId == local.recordId && it.dateLastUsed >= local.dateLastUsed } }
            newer.forEach { remoteDataSource.saveLastUsed(clientId, userId, it) }
            emit(networklastUsed)
            networklastUsed.forEach { localDataSource.saveCollectionItem(it) }
            newer.forEach { localDataSource.saveCollectionItem(it) }

        }.catch { LastUsedLoader(listIds, this@ReaderRepository).invoke(this, it) }.flowOn(Dispatchers.IO)

   /**
    * Reads the stored language preference.
    */
   fun getToken(): String? {
       return localFileDataSource.getLanguage()
    }

    /**
     * Emits null when no loan is stored for recordId; no network call is made.
     */
    fun getLoanByRecordId(recordId: String) = flow {
        val book = localDataSource.getBookByIsbn(recordId)
        emit(book)
    }.flowOn(Dispatchers.IO)

    /**
     * Order matters: stale local loans are deleted, server loans merged in, then all stored books
     * get their file states before the sync flows run. allLoans is handed to LoansRecordsCollector
     * as a shared reference. On any failure, including inside the sync, the stored books are
     * emitted as they are, without resolveFilePaths, and synced through AllLoansCollector.
     */
    fun getLoansRecords(userId: String) = flow {
        /*remote*********************************************************************************/
        val networkLoans = remoteDataSource.getBookshelves(userId)
        deleteExpiredLocalLoans(networkLoans)
        /*local*****************************************************************************/
        replaceAllLocal(networkLoans)
        val allLoans = Ref.ObjectRef<List<LoanRecord>>()
        allLoans.element = localDataSource.getAllBooks()
        resolveFilePaths(allLoans.element)
        /*sync***********************************************************************************/
        observeLoansFor(userId, allLoans.element).collect(LoansRecordsCollector(allLoans, this@ReaderRepository, this))
    }.catch {/*local*****************************************************************************/
        val allBooks = localDataSource.getAllBooks()
        emit(allBooks)
        observeLoansFor(userId, allBooks).collect(
            AllLoansCollector(this@ReaderRepository, allBooks, this))
    }.flowOn(Dispatchers.IO)

    /**
     * Stored suggestions are replaced with the full server list before filtering, so storage is
     * never filtered. With filters, a suggestion is kept only when its status maps to true.
     * Example: REFUSED=true and BOUGHT=false keeps only refused ones; an empty map gives an empty
     * list, null gives everything.
     */
    fun getPurchaseSuggestions(userId: String, filters: HashMap<PurchaseStatus,
            Boolean>?) = flow {
        /** REMOTE */
        val networkPurchaseSuggestions = remoteDataSource.getPurchaseSuggestions(userId)
        /** LOCAL */
        localDataSource.clearAll()
        localDataSource.saveLoans(networkPurchaseSuggestions)
        if (filters == null) {
            emit(networkPurchaseSuggestions)
        } else {
            val filteredList = mutableListOf<PurchaseSuggestion>()
            networkPurchaseSuggestions.forEach {
                when {
                    filters.get(REFUSED) == true && it.status == REFUSED -> {
                        filteredList.add(it)
                    }
                    filters.get(BOUGHT) == true && it.status == BOUGHT -> {
                        filteredList.add(it)
                    }
                    filters.get(WAITING) == true && it.status == WAITING -> {
                        filteredList.add(it)
                    }
                }
            }
            /** FILTER PURCHASES */
            emit(filteredList)
        }
    }.flowOn(Dispatchers.IO)



    fun getRecordById(id: String): Flow<RecordBook> = flow {
        emit(remoteDataSource.getDownloadUrl(id))
    }.flowOn(Dispatchers.IO)

    fun getRssItems(recordId: String, offset: Int, page: Int): Flow<List<RssItem>> = flow {
        emit(remoteDataSource.getRecommendations(recordId, offset, page))
    }.flowOn(Dispatchers.IO)

    fun getDownloadLimitSize(): Int = localFileDataSource.getDownloadLimitSize()
    fun getDownloadType(): Int = localFileDataSource.getDownloadType()
    fun getUserId(): String = localFileDataSource.getUserId()

    /**
     * Failures go to UserPictureErrorHandler with the user id and the error.
     */
    fun getUserPicture(userId: String): Flow<DomainContributor?> = flow {
        emit(remoteDataSource.getUserPicture(userId))
    }.catch { UserPictureErrorHandler(userId).invoke(this, it) }.flowOn(Dispatchers.IO)

    /**
     * Codes: 0 shows and 8 hides. Without stored settings every field is 8. With settings,
     * credentials, videoMode and flags.showLibraries are hidden, flags.video and languageCode are
     * 0, and download, screenOrientation, profileSettings and views come from their own helpers.
     * Example: isLoanEnabled true gives accessData 0; an empty deviceLimitMessage gives
     * deviceLimit 8.
     */
    fun getItemDetails(): ItemDetails {
        return localFileDataSource.getSettings()?.let { c ->
            ItemDetails(
                accessData = toVisibility(c.isLoanEnabled),
                credentials = toVisibility(false),
                giveUpQueue = toVisibility(c.isHoldEnabled),
                download = getDownloadFlag(c),
                nowListening = toVisibility(c.isReadEnabled),
                deviceLimit = toVisibility(c.deviceLimitMessage.isNotEmpty()),
                languageCode = getDefaultOffset(),
                libraryOffline = toVisibility(c.isOnline),
                oneTapPlay = toVisibility(isPlayable(c)),
                profileSettings = getAccessFlags(),
                screenOrientation = getFileFlag(c),
                showCycleButton = toVisibility(c.isDownloadEnabled),
                showLibraries = toVisibility(c.restrictions.isAllowed),
                showSuspensionsInfo = toVisibility(c.isBorrowable),
                videoMode = toVisibility(false),
                flags = ItemFlags(
                    showLibraries = toVisibility(false),
                    video = 0,
                ),
                views = getLockFlags()
            )
        } ?: ItemDetails(
            accessData = 8, credentials = 8,
            giveUpQueue = 8, download = 8,
            nowListening = 8, deviceLimit = 8,
            languageCode = 8, libraryOffline = 8,
            oneTapPlay = 8, profileSettings = 8,
            screenOrientation = 8, showCycleButton = 8,
            showLibraries = 8, showSuspensionsInfo = 8,
            videoMode = 8, flags = ItemFlags(
                8, 8
            ), views = 8
        )
    }

    /**
     * The first page (offset 0) clears the stored list before saving, so later pages add to it. On
     * failure the stored list is emitted whatever the offset.
     */
    fun getVisualizations(offset: Int, page: Int): Flow<List<VisualizationResult>> =
        flow {
            val item = remoteDataSource.getVisualizations(offset, page)
            if (offset == 0) localDataSource.clearShelf()
            localDataSource.saveLastReads(item)
            emit(item)
        }.catch {
            emit(localDataSource.getCollections())
        }.flowOn(Dispatchers.IO)

    /**
     * Not a suspend function, so it uses runBlocking for the suspend calls. A failure whose
     * shelfState is not Empty runs deleteDownloadFile without removing the book item; progress
     * goes to mediaInfo and storage; a user cancel deletes the local files; Completed invokes the
     * callback, which is null for ebooks and QuaneRel-less media from startDownload.
     */
    fun handleDownloadState(downloadState: DownloadState, loan: LoanRecord,
                            downloadIsSuccessful: (() -> Unit)?) {
        when (downloadState) {
            is DownloadState.Failed -> {

                println("Lógica downloaderror")
                if (downloadState.shelfState != ShelfState.Empty) {
                    runBlocking {
                        deleteDownloadFile(loan.checkoutId, false).collect()
                    }
                }
            }
            is DownloadState.Downloading -> {
                println("Lógica Downloading All SIN PROGRESO")

                loan.mediaInfo?.responseSize = downloadState.progress
                runBlocking {
                    localDataSource.updateTimestamp(loan.storageKey, downloadState.progress)
                }

            }
            DownloadState.Cancelled -> {
                println("Lógica Downloading cancel by user")
                deleteRecordLocal(loan)
            }

            DownloadState.Completed -> {
                downloadIsSuccessful?.invoke()
            }
            else -> {
                println(downloadState)
            }
        }
    }

    // 0 shows the item, 8 hides it
    private fun toVisibility(value: Boolean): Int = if (value) 0 else 8

    private fun getDefaultOffset(): Int = 0


    /**
     * Splits the loans by type and runs one sync flow per group; an empty group becomes a single
     * null emission so merge always has five sources. An error inside the merged flows propagates
     * out of collect, and only the later listening-info step has its own catch.
     */
    class GetAllInfoLoansFlow(
        private val loansList: List<LoanRecord>,
        private val readerRepository: ReaderRepository,
        private val accountId: String
    ) {
        suspend fun collect(collector: FlowCollector<Boolean>) {
            val audioVideoLoansList: List<LoanRecord> = loansList.filter { it.isAudioOrVideo() }
            // Free loans stay in this list, unlike the ebook and non-QuaneRel lists, which drop
            // them.
            val quaneRelLoansList: List<LoanRecord> = audioVideoLoansList.filter { it.isQuaneRel() }
            val eBookLoansList: List<LoanRecord> = loansList.filter { it.isEbook() && !it.isFree() }
            val notQuaneRelLoansList: List<LoanRecord> = audioVideoLoansList
                .filter { !it.isQuaneRel() && !it.isFree() }

            var loansInfoFlow: Flow<*> = flow<Any?> { emit(null) }

            //sync ebook preferences flow
            var ebookLoansLastPrefFlow: Flow<*> = when {
                eBookLoansList.isNotEmpty() ->
                    readerRepository.getLastUsed(accountId, eBookLoansList.map { it.storageKey })
                else -> flow<Any?> { emit(null) }
            }

            // the ebook preferences are only requested when the cache source is not enabled
            val ebookLoansPrefFlow: Flow<*> = when {
                // Example: three non-free ebooks with the source enabled fetch only their
                // last-used positions; with it disabled each one also runs through
                // LoanRecordMapper, and flatMapMerge runs them concurrently.
                eBookLoansList.isNotEmpty() && !readerRepository.localFileDataSource.isEnabled() ->
                    eBookLoansList.asFlow()
                        .onEach { EmptyLoanAction()(it) }
                        .flatMapMerge { LoanRecordMapper(readerRepository)(it) }
                else -> flow<Any?> { emit(null) }
            }

            //get audio preferences
            val audioLoansPrefFlow: Flow<*> = when {
                notQuaneRelLoansList.isNotEmpty() ->
                    notQuaneRelLoansList.asFlow()
                        .onEach { NoOpLoanCollector()(it) }
                        .flatMapMerge { AudioVideoLoanMapper(readerRepository)(it) }
                else -> flow<Any?> { emit(null) }
            }

            //get audiobooks tracking
            val audiobooksQuaneRelFlow: Flow<*> = when {
                quaneRelLoansList.isNotEmpty() ->
                    quaneRelLoansList.asFlow()
                        .onEach { LoanRefreshAction()(it) }
                        .flatMapMerge { AwayInfoLoanMapper(readerRepository)(it) }

                else -> flow<Any?> { emit(null) }
            }

            merge(
                ebookLoansLastPrefFlow,
                ebookLoansPrefFlow,
                audioLoansPrefFlow,
                audiobooksQuaneRelFlow,
                loansInfoFlow
            ).collect()

            // the listening info of audio/video loans is synced after the merged flows complete
            if (audioVideoLoansList.isNotEmpty()) {
                // This group includes QuaneRel and free items; values are discarded and only
                // completion matters.
                audioVideoLoansList.asFlow()
                    .onEach { }
                    .flatMapMerge { LastListeningInfoFetcher(readerRepository, accountId)(it) }
                    .catch { FlowErrorLogger()(it) }
                    .collect { }
            }

            // The single true is emitted only after every group finished without an uncaught
            // error.
            collector.emit(true)
        }
    }

    /**
     * Packs a listening-time statistic into BookDetails fields by position and sends it through
     * isFavorite, emitting its boolean. Times are epoch milliseconds formatted in GMT with
     * milliseconds; timeStart 0 gives 1970-01-01T00:00:00.000Z.
     */
    class PostExternalLinkFlow(
        private val rootUrl: String,
        private val userId: String,
        private val externalUrl: String,
        private val isbn: String,
        private val series: String,
        private val timeStart: Long,
        private val timeEnd: Long,
        private val readerRepository: ReaderRepository
    ) {
        suspend fun collect(collector: FlowCollector<Boolean>) {

            val simpleDateFormat: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("gmt")

            val bookDetails = BookDetails().apply {
                title = "TIME_LISTENING_AUDIO"
                author = rootUrl
                publisher = userId
                language = externalUrl
                isbn = this@PostExternalLinkFlow.isbn
                series = this@PostExternalLinkFlow.series
                description = simpleDateFormat.format(Date(timeStart))
                coverUrl = simpleDateFormat.format(Date(timeEnd))
            }
            val remoteAdapter = readerRepository.remoteDataSource
            val isListenInfoSuccess = remoteAdapter.isFavorite(bookDetails)
            collector.emit(isListenInfoSuccess)
        }
    }
}
