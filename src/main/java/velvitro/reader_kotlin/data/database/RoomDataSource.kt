/*
 * Stores and loads the app's bookshelf data through Room DAOs taken from AppDatabase, converting
 * domain objects to entities on the way in and back on the way out with the imported mapper
 * extensions. Most methods are a single DAO call, and what each touches is set by the DAO it
 * calls, not by its own name. insertBook is the central read step: it fills a LoanRecord with book
 * info, streams, the last reading position and a computed progress, and getBookItem,
 * getBookByTitle and getAllBooks all pass their results through it. Progress only resolves when
 * saveCollectionItem, saveProgress, updateBookState and saveAnnotations have stored rows under the
 * keys insertBook looks up.
 */
package velvitro.reader_kotlin.data.database

import app.data.source.BookshelfDataSource
import app.quanerel.store.LoanRecord as FindawayRecord
import app.core.library.local.db.BookInfo
import app.core.bookshelf.data.model.BookmarkItem as BookStream
import app.core.library.local.db.DownloadedLoan
import app.core.library.local.db.LastRead
import velvitro.reader.base.view.AppDatabase
import velvitro.reader.domain.bookshelf.BookshelfEntry
import velvitro.reader.domain.bookshelf.QuaneRelInfo
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordBookInfo
import velvitro.reader.domain.bookshelf.RecordMediaInfo
import velvitro.reader.domain.HistoryItem
import velvitro.reader.domain.Hold
import velvitro.reader.domain.Notification
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.domain.Reminder
import velvitro.reader.domain.VisualizationResult
import velvitro.reader_kotlin.data.toBookEntity
import velvitro.reader_kotlin.data.toBookmark
import velvitro.reader_kotlin.data.toBookshelfEntry
import velvitro.reader_kotlin.data.toChapterFile
import velvitro.reader_kotlin.data.toHistoryItem
import velvitro.reader_kotlin.data.toHold
import velvitro.reader_kotlin.data.toLastUsed
import velvitro.reader_kotlin.data.toLoanEntity
import velvitro.reader_kotlin.data.toLoanRecord
import velvitro.reader_kotlin.data.toNavigationSection
import velvitro.reader_kotlin.data.toNotification
import velvitro.reader_kotlin.data.toNotificationEntity
import velvitro.reader_kotlin.data.toPurchaseSuggestionEntity
import velvitro.reader_kotlin.data.toQuaneRelInfo
import velvitro.reader_kotlin.data.toRecordMediaInfo
import velvitro.reader_kotlin.data.toStream
import velvitro.reader_kotlin.data.toVisualization
import velvitro.reader_kotlin.data.toVisualizationEntity
import velvitro.reader_kotlin.data.toVisualizationResult

/**
 * Implementación de BookshelfDataSource usando Room.
 */
class RoomDataSource(db: AppDatabase) : BookshelfDataSource {
    /**
     * Each DAO is fetched once at construction and kept for the object's life. Several field names
     * differ from the getters they come from, so check the right-hand side when tracing which DAO
     * a method uses.
     */
    private val notificationDao = db.getReminderDao()
    private val historyDao = db.getHistoryDao()
    private val purchaseSuggestionDao = db.getSuggestPurchaseDao()
    private val holdDao = db.holdDao()
    private val visualizationDao = db.getReadingDao()
    private val sessionDao = db.getVisualizationDao()
    /**
     * loanDao and quanerelDao come from two different getters, getLoanDao and loanDao. The first
     * holds loan records and the second holds FindawayRecord rows keyed by loan id.
     */
    private val loanDao = db.getLoanDao()
    private val quanerelDao = db.loanDao()
    private val downloadedLoanDao = db.downloadedLoanDao()
    private val bookInfoDao = db.getEBookDao()
    private val lastReadDao = db.getSyncDao()
    private val bookStreamDao = db.bookStreamDao()
    private val mediaInfoDao = db.mediaInfoDao()
    private val annotationDao = db.getAnnotationDao()

    override suspend fun saveShelfItem(item: HistoryItem) {
        historyDao.insert(item.toBookmark())
    }

    /**
     * Builds a fresh DownloadedLoan from the audio flag, the checkout id as text and the storage
     * key. deleteBook removes it again by that same loan id text.
     */
    override suspend fun saveLoanRecord(loan: LoanRecord) {
        val downloadedLoan = DownloadedLoan()
        downloadedLoan.setAudio(loan.isAudio())
        downloadedLoan.setLoanId(loan.checkoutId.toString())
        downloadedLoan.setRecordId(loan.storageKey)
        downloadedLoanDao.insert(downloadedLoan)
    }

    override suspend fun saveLastRead(book: VisualizationResult) {
        sessionDao.insert(book.toVisualization())
    }

    override suspend fun saveBookmark(hold: Hold) {
        holdDao.insert(hold.toBookEntity())
    }

    override suspend fun saveCollection(notification: Notification) {
        notificationDao.insert(notification.toNotificationEntity())
    }

    /**
     * Returns null when no annotation matches both ids.
     */
    override suspend fun findBookDetail(resourceId: String, annotationId: String): BookshelfEntry? {
        return annotationDao.findAnnotation(resourceId, annotationId)?.let { it.toBookshelfEntry() }
    }

    /**
     * Returns null when no loan has this id; otherwise the loan is enriched by insertBook before
     * it is returned.
     */
    override suspend fun getBookItem(loanId: Int): LoanRecord? {
        return getBookById(loanId)?.let { insertBook(it) }
    }

    /**
     * Loads every stream row stored under the record id and deletes them as one list.
     */
    override suspend fun deleteCollection(recordId: String) {
        val items = bookStreamDao.findStreamsByRecordId(recordId)
        bookStreamDao.delete(items)
    }

    override suspend fun deleteBook(loanId: String) {
        downloadedLoanDao.deleteById(loanId)
    }

    override suspend fun saveBookmarks(holds: List<Hold>) {
        holdDao.insertAll(holds.map { it.toBookEntity() }.toMutableList())
    }

    /**
     * The BookInfo is built new, not loaded, so title, path, size and response size are not set
     * here; those are written only by saveProgress and updateTimestamp, and only onto a row that
     * already exists. Call this first for a record.
     */
    override suspend fun updateBook(loan: LoanRecord) {
        val bookInfo = BookInfo()
        bookInfo.setRecordId(loan.storageKey)
        bookInfo.setFormat(loan.format)
        bookInfo.setAuthor(loan.author)
        bookInfo.setCover(loan.cover)

        if (loan.checkoutId.toString().isNotEmpty()) {
            bookInfo.setDescription(loan.checkoutId.toString())
        }

        bookInfoDao.insert(bookInfo)
    }

    override suspend fun saveAnnotations(mediaInfo: List<RecordMediaInfo>) {
        mediaInfoDao.insertAll(mediaInfo.map { it.toChapterFile() })
    }

    override suspend fun deleteAnnotation(recordId: String) {
        mediaInfoDao.deleteByResourceId(recordId)
    }

    override suspend fun deleteBookmark(recordId: String) {
        lastReadDao.deleteByRecordId(recordId)
    }

    override suspend fun saveShelfItems(items: List<HistoryItem>) {
        historyDao.insertAll(items.map { it.toBookmark() }.toMutableList())
    }

    /**
     * Each clear method calls clear on exactly one DAO: purchase suggestions here, sessionDao in
     * clearShelf, notificationDao in clearBookmarks, historyDao in clearDownloads and holdDao in
     * clearCache.
     */
    override suspend fun clearAll() {
        purchaseSuggestionDao.clear()
    }

    override suspend fun clearShelf() {
        sessionDao.clear()
    }

    override suspend fun saveBookDetail(annotation: BookshelfEntry) {
        annotationDao.insert(annotation.toNavigationSection())
    }

    override suspend fun saveProgress(info: RecordBookInfo) {
        val bookInfo = bookInfoDao.findByRecordId(info.recordId)
        // Title, path (the original cover) and size are updated only when a book info row exists.
        // No row is created here.
        if (bookInfo != null) {
            bookInfo.setTitle(info.language)
            bookInfo.setPath(info.coverOriginal)
            // The record's file size, read back as the loan's size (getRecordInfo)
            bookInfo.setSize(info.size.toLong())
            bookInfoDao.update(bookInfo)
        }

        // Old streams are removed only when new ones arrive. An empty streams list leaves the
        // stored streams untouched instead of wiping them.
        if (info.streams.isNotEmpty() && bookStreamDao.findStreamsByRecordId(info.recordId).size > 0) {
            bookStreamDao.delete(bookStreamDao.findStreamsByRecordId(info.recordId))
        }

        if (info.streams.isNotEmpty()) {
            val newItems = ArrayList<BookStream>()
            // map is used only for its side effect of filling newItems. Setting recordId on each
            // wrapper lets findStreamsByRecordId find them later.
            info.streams.map { stream ->
                val bookStream = BookStream(stream)
                bookStream.recordId = info.recordId
                newItems.add(bookStream)
            }
            bookStreamDao.insertAll(newItems)
        }
    }

    override suspend fun getCollections(): List<VisualizationResult> {
        // A null result from getAll becomes an empty list.
        return sessionDao.getAll().orEmpty().map { it.toVisualizationResult() }
    }

    override suspend fun clearBookmarks() {
        notificationDao.clear()
    }

    override suspend fun getProgress(id: Int): Reminder? {
        return (visualizationDao.getById(id)).toVisualizationResult()
    }

    override suspend fun getAllBookmarks(): List<Hold> {
        return holdDao.getAll().map { it.toHold() }
    }

    /**
     * Unlike getBookByTitle, the loan is returned without the insertBook enrichment.
     */
    override suspend fun getBookByIsbn(recordId: String): LoanRecord? {
        return loanDao.findByRecordId(recordId)?.let { it.toLoanRecord() }
    }

    override suspend fun saveCollections(notifications: List<Notification>) {
        notificationDao.insertAll(notifications.map { it.toNotificationEntity() }.toMutableList())
    }

    override suspend fun getAllProgress(): List<Reminder> {
        return visualizationDao.getAll().map { it.toVisualizationResult() }
    }

    override suspend fun updateBookDetail(annotation: BookshelfEntry) {
        annotationDao.update(annotation.toNavigationSection())
    }

    override suspend fun saveLastReads(sessions: List<VisualizationResult>) {
        sessionDao.insertAll(sessions.map { it.toVisualization() }.toMutableList())
    }

    override suspend fun getCollection(holdId: String): Notification? {
        return notificationDao.getById(holdId)?.let { it.toNotification() }
    }

    /**
     * insertBook looks this row up with loan.checkoutId.toString(), so callers must pass that
     * value as loanId for Quanerel progress to be found.
     */
    override suspend fun updateBookState(loanId: String, info: QuaneRelInfo) {
        val record = FindawayRecord()
        record.setContentId(info.checkout.contentId)
        record.setInfo(info)
        record.setLoanId(loanId)
        quanerelDao.insert(record)
    }

    override suspend fun getBookState(loanId: String): QuaneRelInfo? {
        return quanerelDao.findByLoanId(loanId)?.let { it.toQuaneRelInfo() }
    }

    /** A server's annotation this device has no copy of is stored (the repository's merge calls it so). */
    override suspend fun deleteBookDetail(annotation: BookshelfEntry) {
        // Passes the entry to annotationDao.insert, the same call saveBookDetail makes.
        annotationDao.insert(annotation.toNavigationSection())
    }

    override suspend fun updateTimestamp(recordId: String, timestamp: Long) {
        // The download's size is kept as the response size (read back by getRecordInfo), only if
        // the book info already exists. Otherwise nothing happens.
        bookInfoDao.findByRecordId(recordId)?.let { bookInfo ->
            bookInfo.setResponseSize(timestamp)
            bookInfoDao.update(bookInfo)
        }
    }

    override suspend fun getAllShelfItems(): List<HistoryItem> {
        return historyDao.getAll().map { it.toHistoryItem() }
    }

    override suspend fun saveCollectionList(holds: List<Notification>) {
        // map is used only for its side effect; each notification is updated with its own DAO
        // call.
        holds.map { hold ->
            notificationDao.update(hold.toNotificationEntity())
        }
    }

    /**
     * Mutates the given loan and returns that same instance. Ebooks get record info and a last
     * position, and audio or video get chapter progress from Quanerel info or from media items.
     * Any other loan comes back unchanged.
     */
    override suspend fun insertBook(loan: LoanRecord): LoanRecord {
        if (loan.isEbook()) {
            // Ebook: record info, its streams and the last reading position
            loan.mediaInfo = getRecordInfo(loan.storageKey)
            val recordInfo = loan.mediaInfo
            if (recordInfo != null) {
                val streams = bookStreamDao.findStreamsByRecordId(loan.storageKey)
                recordInfo.streams = streams.map { it.toStream() }
            }
            // For ebooks the last position is keyed by the storage key, the same key
            // saveCollectionItem writes under.
            val lastUsed = getCollectionById(loan.storageKey)
            if (lastUsed != null) {
                loan.progress = lastUsed.progress.toInt()
                loan.dateLastUsed = lastUsed.dateLastUsed
                loan.lastUsed = lastUsed
            }
            return loan
        }
        if (loan.isAudioOrVideo()) {
            if (loan.isQuaneRel()) {
                // Quanerel audiobook: progress is the current chapter out of all chapters
                loan.quaneRelInfo = getBookState(loan.checkoutId.toString())
                // Without stored Quanerel info the loan returns with its progress and chapter
                // fields left as they were, not reset.
                if (loan.quaneRelInfo == null) {
                    return loan
                }
                val quaneRelInfo = loan.quaneRelInfo!!
                // The last position is looked up by the Quanerel info's own record id, not by the
                // loan's full record id.
                val lastUsed = getCollectionById(quaneRelInfo.checkout.contentId)
                if (lastUsed != null && lastUsed.position.isNotEmpty() && !quaneRelInfo.chapters.isNullOrEmpty()) {
                    val size = loan.quaneRelInfo?.chapters?.size ?: 0
                    // Worked example: position "3" (the third chapter, counted from 1 as the players
                    // report it) with 10 chapters gives chapter 3 and progress 3 * 100 / 10 = 30.
                    // The stored position is parsed as an integer, so it must hold a number.
                    val chapter = Integer.parseInt(lastUsed.position).coerceAtMost(size)
                    loan.userCurrentChapter =
                        loan.quaneRelInfo?.chapters?.get(chapter - 1)?.number ?: 0
                    loan.progress = chapter * 100 / size
                    loan.totalChapters = size
                    loan.dateLastUsed = lastUsed.dateLastUsed
                    loan.lastUsed = lastUsed
                    return loan
                }
                // Reached when there is no saved position, it is empty, or there are no chapters.
                // totalChapters and dateLastUsed are not touched.
                loan.userCurrentChapter = 0
                loan.progress = 0
                return loan
            }
            // Other media: progress is the current item out of all media items
            loan.chapters = getAnnotations(loan.storageKey)
            if (loan.chapters == null) {
                return loan
            }
            // An empty media list returns without resetting progress.
            if (loan.chapters!!.isEmpty()) {
                return loan
            }
            // Here the last position is keyed by the first media item's record id, not by the
            // loan's storage key.
            val lastUsed = getCollectionById(loan.chapters!![0].recordId)
            if (lastUsed != null && lastUsed.position.isNotEmpty()) {
                // This position counts from 0 and is not capped. Position "2" with 5 items gives
                // userCurrentChapter 3 and progress 2 * 100 / 5 = 40, using integer division.
                val position = Integer.parseInt(lastUsed.position)
                loan.userCurrentChapter = position + 1
                loan.progress = position * 100 / loan.chapters!!.size
                loan.totalChapters = loan.chapters!!.size
                loan.dateLastUsed = lastUsed.dateLastUsed
                loan.lastUsed = lastUsed
                return loan
            }
            loan.userCurrentChapter = 0
            loan.progress = 0
            return loan
        }
        return loan
    }

    override suspend fun deleteBookItem(loan: LoanRecord) {
        // Inserts a LastRead with only the record id set; locator, label, date, progress and
        // position are not assigned here.
        val lastRead = LastRead()
        lastRead.setRecordId(loan.storageKey)
        lastReadDao.insert(lastRead)
    }

    override suspend fun saveRecord(visualization: Reminder) {
        visualizationDao.update(visualization.toVisualizationEntity())
    }

    override suspend fun getRecordInfo(recordId: String): RecordBookInfo? {
        // Returns null when no BookInfo row exists. Streams are always empty here and insertBook
        // fills them from the stream DAO. The stored Long size is narrowed with toInt.
        return bookInfoDao.findByRecordId(recordId)?.let { bookInfo ->
            RecordBookInfo(
                bookInfo.getRecordId(),
                bookInfo.getFormat(),
                bookInfo.getSize().toInt(),
                emptyList(),
                bookInfo.getTitle(),
                bookInfo.getPath(),
                bookInfo.getResponseSize()
            )
        }
    }

    override suspend fun saveCollectionItem(lastUsed: LastUsed) {
        // The LastUsed id is stored as the locator and its chapter as the label. insertBook reads
        // the row back by record id through getCollectionById.
        val lastRead = LastRead()
        lastRead.setRecordId(lastUsed.recordId)
        lastRead.setLocator(lastUsed.id)
        lastRead.setLabel(lastUsed.chapter)
        lastRead.setDate(lastUsed.dateLastUsed)
        lastRead.setProgress(lastUsed.progress)
        lastRead.setPosition(lastUsed.position)
        lastReadDao.insert(lastRead)
    }

    override suspend fun saveBook(loan: LoanRecord) {
        loanDao.insert(loan.toLoanEntity())
    }

    override suspend fun clearDownloads() {
        historyDao.clear()
    }

    override suspend fun deleteCollectionById(recordId: String) {
        bookInfoDao.deleteByRecordId(recordId)
    }

    override suspend fun getBookById(loanId: Int): LoanRecord? {
        return loanDao.findByLoanId(loanId.toString())?.let { it.toLoanRecord() }
    }

    override suspend fun countRecords(visualization: Reminder): Int {
        // Inserts the entity and returns the value insert gives back, narrowed to Int.
        return visualizationDao.insert(visualization.toVisualizationEntity()).toInt()
    }

    override suspend fun getAllBooks(): List<LoanRecord> {
        // Each loan is enriched by insertBook, which runs several further lookups per loan. A null
        // list from getAll gives an empty result.
        return loanDao.getAll()?.map { insertBook(it.toLoanRecord()) } ?: emptyList()
    }

    override suspend fun deleteBookById(loanId: Int) {
        loanDao.deleteById(loanId.toString())
    }

    override suspend fun updateRecord(visualization: Reminder) {
        // Passes the entity to visualizationDao.delete.
        visualizationDao.delete(visualization.toVisualizationEntity())
    }

    override suspend fun getBookByTitle(recordId: String): LoanRecord? {
        // Looks the loan up by record id, then enriches it through insertBook; returns null when
        // none is stored.
        return getBookByIsbn(recordId)?.let { insertBook(it) }
    }

    override suspend fun getAllCollections(): List<Notification> {
        return notificationDao.getAll().map { it.toNotification() }
    }

    override suspend fun clearCache() {
        holdDao.clear()
    }

    override suspend fun getBookDetails(resourceId: String): List<BookshelfEntry> {
        return annotationDao.findAllAnnotationsByBookId(resourceId).map { it.toBookshelfEntry() }
    }

    override suspend fun saveLoan(suggestion: PurchaseSuggestion) {
        purchaseSuggestionDao.insert(suggestion.toPurchaseSuggestionEntity())
    }

    override suspend fun getAnnotations(recordId: String): List<RecordMediaInfo> {
        return mediaInfoDao.findMediaInfoByResourceId(recordId).map { it.toRecordMediaInfo() }
    }

    override suspend fun deleteAnnotations(loanId: String) {
        // Removes the FindawayRecord rows stored under this loan id, which is the key
        // updateBookState writes and getBookState reads.
        quanerelDao.deleteByLoanId(loanId)
    }

    override suspend fun getCollectionById(recordId: String): LastUsed? {
        return lastReadDao.findByRecordId(recordId)?.let { it.toLastUsed() }
    }

    override suspend fun saveLoans(suggestions: List<PurchaseSuggestion>) {
        purchaseSuggestionDao.insertAll(suggestions.map { it.toPurchaseSuggestionEntity() }.toMutableList())
    }

    override suspend fun removeBookItem(loan: LoanRecord) {
        // Passes the converted loan to loanDao.update.
        loanDao.update(loan.toLoanEntity())
    }
}
