/*
 * Declares the operations for storing, reading and deleting bookshelf records: loans, shelf
 * history, collections, bookmarks, annotations, progress and book state. Every member is suspend,
 * so callers must run inside a coroutine. Single-item lookups return nullable types, while list
 * getters return non-null lists.
 */
package app.data.source

import velvitro.reader.domain.HistoryItem
import velvitro.reader.domain.Hold
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.domain.Notification
import velvitro.reader.domain.Reminder
import velvitro.reader.domain.VisualizationResult
import velvitro.reader.domain.bookshelf.BookshelfEntry
import velvitro.reader.domain.bookshelf.QuaneRelInfo
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordBookInfo
import velvitro.reader.domain.bookshelf.RecordMediaInfo

/**
 * Interface for accessing data from a bookshelf data source.
 */
interface BookshelfDataSource {

    suspend fun saveShelfItem(historyItem: HistoryItem)

    suspend fun saveBook(loanRecord: LoanRecord)

    suspend fun saveLoan(loan: PurchaseSuggestion)

    suspend fun saveCollection(notification: Notification)

    suspend fun saveBookmark(hold: Hold)

    /**
     * Matches on a pair of strings, and the nullable result must be handled by callers.
     */
    suspend fun findBookDetail(book: String, publisher: String): BookshelfEntry?

    suspend fun getBookItem(bookId: Int): LoanRecord?

    suspend fun getBookByTitle(title: String): LoanRecord?
    suspend fun getBookById(bookId: Int): LoanRecord?

    suspend fun deleteBookById(bookId: Int)

    /**
     * Returns a List rather than a nullable value, so callers test for emptiness instead of null.
     */
    suspend fun getAllBooks(): List<LoanRecord>

    suspend fun getBookByIsbn(isbn: String): LoanRecord?
    suspend fun deleteBook(bookId: String)

    suspend fun removeBookItem(loanRecord: LoanRecord)

    suspend fun deleteCollection(collectionId: String)

    suspend fun saveCollections(collections: List<Notification>)

    suspend fun updateBook(loanRecord: LoanRecord)

    suspend fun saveAnnotations(annotations: List<RecordMediaInfo>)

    suspend fun deleteAnnotation(annotationId: String)

    suspend fun deleteBookmark(recordId: String)

    /**
     * Unlike saveBook, which returns Unit, this hands back a nullable LoanRecord, so callers must
     * handle null.
     */
    suspend fun insertBook(loanRecord: LoanRecord): LoanRecord?

    suspend fun saveShelfItems(shelfItems: List<HistoryItem>)

    suspend fun clearShelf()

    suspend fun clearAll()

    suspend fun updateBookDetail(book: BookshelfEntry)

    suspend fun saveProgress(book: RecordBookInfo)

    suspend fun getCollections(): List<VisualizationResult>

    suspend fun getAllBookmarks(): List<Hold>

    suspend fun getBookDetails(collectionId: String): List<BookshelfEntry>

    suspend fun saveBookmarks(bookmarks: List<Hold>)

    suspend fun saveLoans(loans: List<PurchaseSuggestion>)

    suspend fun deleteBookItem(loanRecord: LoanRecord)

    suspend fun saveLoanRecord(loanRecord: LoanRecord)

    /**
     * Book ids here are Strings, while getBookById, getProgress and deleteBookById take Int, so
     * callers moving between these members must convert ids consistently.
     */
    suspend fun updateBookState(bookId: String, collection: QuaneRelInfo)

    suspend fun saveLastRead(book: VisualizationResult)
    suspend fun getProgress(bookId: Int): Reminder?

    suspend fun getAllProgress(): List<Reminder>

    suspend fun updateTimestamp(bookId: String, newTimestamp: Long)

    suspend fun saveRecord(bookProgress: Reminder)

    /**
     * Takes a whole Reminder, not a String id, despite the parameter name.
     */
    suspend fun countRecords(collectionId: Reminder): Int

    /**
     * Both getCollection and getCollectionById take a String, but they return different types,
     * Notification and LastUsed, and the latter's parameter is named bookId.
     */
    suspend fun getCollection(collectionId: String): Notification?

    suspend fun getRecordInfo(bookId: String): RecordBookInfo?

    suspend fun getCollectionById(bookId: String): LastUsed?

    suspend fun getAllCollections(): List<Notification>

    suspend fun saveCollectionList(collections: List<Notification>)

    /**
     * Annotations are read per book id but removed either in bulk through deleteAnnotations, whose
     * parameter is named collectionId, or one at a time through deleteAnnotation.
     */
    suspend fun getAnnotations(bookId: String): List<RecordMediaInfo>

    suspend fun updateRecord(bookProgress: Reminder)
    suspend fun getAllShelfItems(): List<HistoryItem>

    suspend fun saveLastReads(book: List<VisualizationResult>)

    suspend fun deleteAnnotations(collectionId: String)

    suspend fun getBookState(bookId: String): QuaneRelInfo?

    suspend fun saveCollectionItem(collection: LastUsed)

    /**
     * Takes a String id, while deleteBookDetail takes the whole BookshelfEntry.
     */
    suspend fun deleteCollectionById(bookId: String)

    suspend fun deleteBookDetail(book: BookshelfEntry)

    suspend fun clearBookmarks()

    suspend fun clearCache()

    suspend fun saveBookDetail(book: BookshelfEntry)

    /**
     * Like clearBookmarks and clearCache, takes no arguments and returns nothing.
     */
    suspend fun clearDownloads()
}
