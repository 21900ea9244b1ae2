package app.data.repository

import app.data.source.Availability
import app.data.source.BookshelfDataSource
import app.data.source.DownloadManager
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.search.SearchResult

// Excerpt: the part of the repository that clears the session, searches, and renews, returns,
// saves and downloads loans.
// Members used here, declared elsewhere in the class:
//   private val library: LibraryApi
//   private suspend fun downloadQuaneRel(loan: LoanRecord)
//   private suspend fun downloadMedia(loan: LoanRecord)
//   private suspend fun downloadAudioOrVideo(loan: LoanRecord)
//   suspend fun deleteLoan(loan: LoanRecord)
//   fun getUserId2(): String
class VelvitroRepository {

    // Assigned by the constructor, declared elsewhere in the class.
    private val localSource: BookshelfDataSource
    private val session: LocalFileDataSource
    private val downloadManager: DownloadManager
    private val availability: Availability

    fun clearSession() {
        session.clearCredentials()
    }

    fun renewLoan(userId: String, recordId: Int): Flow<LoanRecord> = flow {
        val serverUrl = session.getServerUrl()
        var loan =
            if (serverUrl.isNullOrEmpty())
                library.getRecordByCode(userId = userId, recordId = recordId)
            else
                library.getRecordByCode(serverUrl, userId, recordId)
        // Without a stored copy the flow fails here, before anything is saved or deleted.
        val searched = localSource.getBookItem(recordId)
            ?: throw Exception("Loan not searched")
        loan.setLocalPath(searched.getLocalPath())
        loan.setTitle(searched.getTitle())
        loan.setCover(searched.getCover())
        localSource.saveBook(loan)
        localSource.deleteBookById(recordId)
        // Stored state is keyed by the record id as a string and is re-saved under the new
        // checkout id.
        localSource.getBookState("$recordId")?.let {
            it.setOtkCheckoutId(loan.getCheckoutId())
            localSource.updateBookState("${loan.getCheckoutId()}", it)
            // Annotations are only dropped when a stored state was moved to the new checkout
            localSource.deleteAnnotations("${recordId}")
        }
        emit(localSource.insertBook(loan))
    }.flowOn(Dispatchers.IO)

    fun requestEmptySearch(p: Int, facets: String): Flow<SearchResult> = flow {
        val search = library.getSearchByFilter(
            p,
            0,
            "relevance:desc",
            facets,
            true,
            true,
            getUserId2(),
        )
        emit(search)
    }.flowOn(Dispatchers.IO)

    /**
     * If no local loan matches, the flow completes without emitting.
     */
    fun returnLoan(recordId: Int): Flow<LoanRecord> = flow {
        localSource
            .getLoan(recordId)
            ?.takeIf {
                // The predicate always returns true, so it only sets the access token for audio or
                // video before the return goes ahead.
                if (it.isAudioOrVideo()) downloadManager.setAccessToken(it.getUrl())
                true
            }
            ?.let {
                // The server return runs before the local delete, so if it throws the local loan
                // stays.
                library.returnCheckout(
                    it.getCheckoutId(),
                    session.getUserId()
                )
                deleteLoan(it)
                emit(it)
            }
    }.flowOn(Dispatchers.IO)

    suspend fun downloadRecord(url: String) {
        val bookItem = localSource.getBookByTitle(url) ?: return
        when {
            bookItem.isEbook() -> downloadQuaneRel(bookItem)
            bookItem.isQuaneRel() -> downloadMedia(bookItem)
            bookItem.isAudioOrVideo() -> downloadAudioOrVideo(bookItem)
        }
    }

    suspend fun saveFreeRecord(book: LoanRecord) {
        // A book whose ISBN is already stored is skipped, so existing details are never
        // overwritten.
        if (localSource.getBookByIsbn(book.getIsbn()) != null) return
        localSource.saveBook(book)
        localSource.saveBookDetails(book)
        localSource.saveBookResources(book)
        localSource.saveBookStatus(book)
    }
}
