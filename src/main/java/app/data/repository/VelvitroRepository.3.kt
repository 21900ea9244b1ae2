package app.data.repository

import app.data.source.Availability
import app.data.source.BookshelfDataSource
import app.data.source.DownloadManager
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.BookInfo
import velvitro.reader.domain.bookshelf.BookshelfEntry
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.OpenRecordError
import velvitro.reader.domain.bookshelf.RecordMediaInfo
import velvitro.reader.domain.favorites.FavoriteRecord

// Members used here but declared in other parts of the class:
//   fun prepareOpenRecord(record: LoanRecord)
//   suspend fun downloadRecord(record: LoanRecord, media: RecordMediaInfo, onDone: () -> Unit)
//   fun validateOpenRecord(record: LoanRecord, flag: Boolean): OpenRecordError
//   suspend fun cancelDownloadQuaneRel(record: LoanRecord)
//   fun registerMediaUrls(record: LoanRecord)
//   fun isFileStored(path: String): Boolean
//   fun getQuaneRelSession(userId: String): Flow<String>
//   fun getMapper(repo: VelvitroRepository): DownloadManager
//   fun getCacheSource(repo: VelvitroRepository): LocalFileDataSource
//   fun getRemoteSource(repo: VelvitroRepository): LibraryApi
class VelvitroRepository(
    private val bookshelfApi: BookshelfDataSource,
    private val session: LocalFileDataSource,
    private val cache: DownloadManager,
    private val settings: Availability
) {

    // 8 when available or the stored settings allow it, 0 otherwise
    private fun getAccessFlags(): Int {
        val activeSettings = settings.isAvailable
        if (!activeSettings) {
            val userSettings = session.getSettings()
            // Missing user settings are treated like blocked ones.
            if (userSettings == null || userSettings.isBlocked) {
                return 0
            }
        }
        return 8
    }

    fun hasSession(): Boolean {
        return session.isRegistered
    }

    fun hasPendingSync(): Boolean {
        return session.isLoggedIn
    }

    private fun getLockFlags(): Int {
        return if (session.isRegistered) 8 else 0
    }
    private suspend fun saveRecord(entry: BookshelfEntry, annotation: Annotation?) {
        // A null annotation deletes the stored detail; any other value updates it.
        if (annotation == null) {
            bookshelfApi.deleteBookDetail(entry)
        } else {
            bookshelfApi.updateBookDetail(entry)
        }
    }

    private fun cacheRecord(record: LoanRecord) {
        cache.updateRecord(
            record.storageKey,
            record.downloadUrlForFormat
        )
    }
    private suspend fun refreshBookshelf(userId: String) {
        var path: String = session.getPreference(userId)
        // A stored, non-empty path whose file still exists skips the session lookup entirely.
        if (path.isNotEmpty() && isFileStored(path))
            return
        getQuaneRelSession(userId).collect {
            println(it)
            path = if (getMapper(this).isRecordCached(it)) it else ""
            // Credentials are saved for every emitted value, whether or not the record is cached.
            getCacheSource(this).saveCredentials(userId, it)
        }
    }
    suspend fun cancelDownload(id: Int) {
        // An unknown id gives null, so nothing is touched. Otherwise the entry is marked renewing
        // before it is removed, and only ebooks and audio/video records get further cleanup.
        bookshelfApi.getBookById(id)?.apply {
            renewing = true
            bookshelfApi.removeBookItem(this)
            when {
                isEbook -> cacheRecord(this)
                // QuaneRel audio/video cancels its own download; other media re-registers its URLs
                // instead.
                isAudioOrVideo -> when {
                    isQuaneRel -> cancelDownloadQuaneRel(this)
                    else -> registerMediaUrls(this)
                }
            }
        }

    }
    fun checkoutLoan(
        recordId: String,
        libraryId: String?,
        from: String
    ): Flow<BookInfo> = flow {
        // The flow is cold, so each collection makes a new remote checkout. flowOn moves that call
        // onto the IO dispatcher.
        emit(
            this@VelvitroRepository.getRemoteSource(this@VelvitroRepository).checkoutLoan(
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
            this@VelvitroRepository.getRemoteSource(this@VelvitroRepository).checkoutLoanRss(
                recordId, rhid, libraryId, from
            )
        )

    }.flowOn(Dispatchers.IO)

    fun notifyValidateCode(
        promoCode: String,
    ):Flow<Boolean> = flow{
        // True is emitted only if this call returns; if it throws, the collector gets the
        // exception and no value.
        getRemoteSource(this@VelvitroRepository).notifyValidateCode(promoCode)
        emit(true)


    }.flowOn(Dispatchers.IO)


    fun deleteAllFavorites(
        userId: String
    ): Flow<List<FavoriteRecord>> = flow {
        // The list returned by the remote call is emitted as is.
        getRemoteSource(this@VelvitroRepository).deleteAllFavorites(userId).also {
            emit(it)
        }

    }.flowOn(Dispatchers.IO)

    companion object {

        fun syncRecord(repo: VelvitroRepository,record: LoanRecord){
            repo.prepareOpenRecord(record)
        }
        suspend fun runWithRecord(repo: VelvitroRepository,record: LoanRecord,media: RecordMediaInfo, onStart: () -> Unit) {
            repo.downloadRecord(record, media, onStart)
        }

        fun buildOpenError(repo: VelvitroRepository,record: LoanRecord, hasPendingSync: Boolean): OpenRecordError {
            return repo.validateOpenRecord(record,hasPendingSync)
        }
    }
}
