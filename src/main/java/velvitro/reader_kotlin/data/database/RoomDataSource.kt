package velvitro.reader_kotlin.data.database

import app.data.source.BookshelfDataSource
import app.core.findaway.local.db.FindawayRecord
import app.core.library.local.db.BookInfo
import app.core.library.local.db.BookStream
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
import velvitro.reader_kotlin.data.RecordMappers

/**
 * Implementación de BookshelfDataSource usando Room.
 */
class RoomDataSource(db: AppDatabase) : BookshelfDataSource {
    /**
     * Each DAO is obtained once, when the data source is built, and reused for every call.
     */
    private val notificationDao = db.getReminderDao()
    private val historyDao = db.getHistoryDao()
    private val purchaseSuggestionDao = db.getSuggestPurchaseDao()
    private val holdDao = db.holdDao()
    private val visualizationDao = db.getReadingDao()
    private val sessionDao = db.getVisualizationDao()
    private val loanDao = db.getLoanDao()
    private val quanerelDao = db.loanDao()
    private val downloadedLoanDao = db.downloadedLoanDao()
    private val bookInfoDao = db.getEBookDao()
    private val lastReadDao = db.getSyncDao()
    private val bookStreamDao = db.bookStreamDao()
    private val mediaInfoDao = db.mediaInfoDao()
    private val annotationDao = db.getAnnotationDao()

    override suspend fun saveShelfItem(item: HistoryItem) {
        historyDao.insert(RecordMappers.toHistoryEntity(item))
    }

    override suspend fun saveLoanRecord(loan: LoanRecord) {
        val downloadedLoan = DownloadedLoan()
        downloadedLoan.setAudio(loan.isAudio())
        // The downloaded loan is keyed by the loan id as a string, which is the key
        // deleteDownloadedLoan expects.
        downloadedLoan.setLoanId(loan.getId().toString())
        downloadedLoan.setRecordId(loan.getFullRecordId())
        downloadedLoanDao.insert(downloadedLoan)
    }

    override suspend fun saveLastRead(book: VisualizationResult) {
        sessionDao.insert(RecordMappers.toSessionEntity(book))
    }

    override suspend fun saveBookmark(hold: Hold) {
        holdDao.insert(RecordMappers.toHoldEntity(hold))
    }

    override suspend fun saveCollection(notification: Notification) {
        notificationDao.insert(RecordMappers.toNotificationEntity(notification))
    }

    override suspend fun findBookDetail(resourceId: String, annotationId: String): BookshelfEntry? {
        return annotationDao.findAnnotation(resourceId, annotationId)?.let { RecordMappers.toAnnotation(it) }
    }

    /**
     * Resolves to the LoanRecord overload, so this is not recursion. A missing loan yields null.
     */
    override suspend fun getBookItem(loanId: Int): LoanRecord? {
        return getBookById(loanId)?.let { insertBook(it) }
    }

    override suspend fun deleteCollection(recordId: String) {
        // Loads the rows first because the DAO deletes entities, not a record id. With no matches,
        // an empty list is passed.
        val items = bookStreamDao.findStreamsByRecordId(recordId)
        bookStreamDao.delete(items)
    }

    override suspend fun deleteBook(loanId: String) {
        downloadedLoanDao.deleteById(loanId)
    }

    override suspend fun saveBookmarks(holds: List<Hold>) {
        holdDao.insertAll(holds.map { RecordMappers.toHoldEntity(it) })
    }

    override suspend fun updateBook(loan: LoanRecord) {
        val bookInfo = BookInfo()
        bookInfo.setRecordId(loan.getFullRecordId())
        bookInfo.setFormat(loan.getStorageKey())
        bookInfo.setAuthor(loan.getAuthor())
        bookInfo.setCover(loan.getCover())

        // An empty checkout id leaves the description at its default instead of storing an empty
        // string.
        if (loan.getCheckoutId().isNotEmpty()) {
            bookInfo.setDescription(loan.getCheckoutId())
        }

        bookInfoDao.insert(bookInfo)
    }

    override suspend fun saveAnnotations(mediaInfo: List<RecordMediaInfo>) {
        mediaInfoDao.insertAll(mediaInfo.map { RecordMappers.toMediaInfoEntity(it) })
    }

    override suspend fun deleteAnnotation(recordId: String) {
        mediaInfoDao.deleteByResourceId(recordId)
    }

    override suspend fun deleteBookmark(recordId: String) {
        lastReadDao.deleteByRecordId(recordId)
    }

    override suspend fun saveShelfItems(items: List<HistoryItem>) {
        historyDao.insertAll(items.map { RecordMappers.toHistoryEntity(it) })
    }

    override suspend fun clearAll() {
        purchaseSuggestionDao.clear()
    }

    override suspend fun clearShelf() {
        sessionDao.clear()
    }

    override suspend fun saveBookDetail(annotation: BookshelfEntry) {
        annotationDao.insert(RecordMappers.toAnnotationEntity(annotation))
    }

    override suspend fun saveProgress(info: RecordBookInfo) {
        val bookInfo = bookInfoDao.findByRecordId(info.getRecordId())
        // Title and description are updated only when a book info row exists. No row is created
        // here.
        if (bookInfo != null) {
            bookInfo.setTitle(info.getTitle())
            bookInfo.setDescription(info.getDescription())
            bookInfoDao.update(bookInfo)
        }

        // Stored streams are replaced only when new streams arrive. An empty stream list leaves
        // the existing rows in place.
        if (info.getStreams().isNotEmpty() && bookStreamDao.findStreamsByRecordId(info.getRecordId()).size > 0) {
            bookStreamDao.delete(bookStreamDao.findStreamsByRecordId(info.getRecordId()))
        }

        if (info.getStreams().isNotEmpty()) {
            val newItems = ArrayList<BookStream>()
            // map is used only for its side effect of filling newItems. Each stream is tied to the
            // record id before the batch insert.
            info.getStreams().map { stream ->
                val bookStream = BookStream(stream)
                bookStream.setRecordId(info.getRecordId())
                newItems.add(bookStream)
            }
            bookStreamDao.insertAll(newItems)
        }
    }

    override suspend fun getCollections(): List<VisualizationResult> {
        return sessionDao.getAll().map { RecordMappers.toVisualizationResult(it) }
    }

    override suspend fun clearBookmarks() {
        notificationDao.clear()
    }

    override suspend fun getProgress(id: Int): Reminder? {
        return RecordMappers.toVisualizationResult(visualizationDao.getById(id))
    }

    override suspend fun getAllBookmarks(): List<Hold> {
        return holdDao.getAll().map { RecordMappers.toHold(it) }
    }

    override suspend fun getBookByIsbn(recordId: String): LoanRecord? {
        return loanDao.findByRecordId(recordId)?.let { RecordMappers.toLoanRecord(it) }
    }

    override suspend fun saveCollections(notifications: List<Notification>) {
        notificationDao.insertAll(notifications.map { RecordMappers.toNotificationEntity(it) })
    }

    override suspend fun getAllProgress(): List<Reminder> {
        return visualizationDao.getAll().map { RecordMappers.toVisualizationResult(it) }
    }

    override suspend fun updateBookDetail(annotation: BookshelfEntry) {
        annotationDao.update(RecordMappers.toAnnotationEntity(annotation))
    }

    override suspend fun saveLastReads(sessions: List<VisualizationResult>) {
        sessionDao.insertAll(sessions.map { RecordMappers.toSessionEntity(it) })
    }

    override suspend fun getCollection(holdId: String): Notification? {
        return notificationDao.getById(holdId)?.let { RecordMappers.toNotification(it) }
    }

    override suspend fun updateBookState(loanId: String, info: QuaneRelInfo) {
        val record = FindawayRecord()
        record.setContentId(info.getContent().getId())
        record.setInfo(info)
        record.setLoanId(loanId)
        quanerelDao.insert(record)
    }

    override suspend fun getBookState(loanId: String): QuaneRelInfo? {
        return quanerelDao.findByLoanId(loanId)?.let { RecordMappers.toQuaneRelInfo(it) }
    }

    override suspend fun deleteBookDetail(annotation: BookshelfEntry) {
        annotationDao.delete(RecordMappers.toAnnotationEntity(annotation))
    }

    override suspend fun updateTimestamp(recordId: String, timestamp: Long) {
        // The timestamp is written only if the book info already exists. Otherwise nothing
        // happens.
        bookInfoDao.findByRecordId(recordId)?.let { bookInfo ->
            bookInfo.setTimestamp(timestamp)
            bookInfoDao.update(bookInfo)
        }
    }

    override suspend fun getAllShelfItems(): List<HistoryItem> {
        return historyDao.getAll().map { RecordMappers.toHistoryItem(it) }
    }

    override suspend fun saveCollectionList(holds: List<Notification>) {
        // map is used only to loop. Each hold is updated in its own call, not as a batch.
        holds.map { hold ->
            notificationDao.update(RecordMappers.toNotificationEntity(hold))
        }
    }

    /**
     * Only ebooks and media loans are enriched. Any other loan is returned unchanged. The passed
     * loan is mutated and returned, not copied.
     */
    override suspend fun insertBook(loan: LoanRecord): LoanRecord {
        if (loan.isEbook()) {
            // Ebook: record info, its streams and the last reading position
            loan.setRecordInfo(getRecordInfo(loan.getFullRecordId()))
            val recordInfo = loan.getRecordInfo()
            if (recordInfo != null) {
                val streams = bookStreamDao.findStreamsByRecordId(loan.getFullRecordId())
                recordInfo.setStreams(streams.map { RecordMappers.toStream(it) })
            }
            val lastUsed = getCollectionById(loan.getFullRecordId())
            if (lastUsed != null) {
                // Stored progress is truncated to a whole number.
                loan.setProgress(lastUsed.getProgress().toInt())
                loan.setLastReadDate(lastUsed.getDate())
                loan.setLastUsed(lastUsed)
            }
            return loan
        }
        if (loan.isMedia()) {
            if (loan.isQuanerel()) {
                // Quanerel audiobook: progress is the current chapter out of all chapters
                loan.setQuaneRelInfo(getBookState(loan.getId().toString()))
                if (loan.getQuaneRelInfo() == null) {
                    return loan
                }
                val quaneRelInfo = loan.getQuaneRelInfo()!!
                // The last position is looked up by the Quanerel info's own record id, not by the
                // loan's full record id.
                val lastUsed = getCollectionById(quaneRelInfo.getRecordId())
                if (lastUsed != null && lastUsed.getPosition().isNotEmpty()) {
                    val size = loan.getQuaneRelInfo()?.getChapters()?.size ?: 0
                    // Worked example: position "3" with 10 chapters gives chapter 3 and progress 3
                    // * 100 / 10 = 30. The stored position is parsed as an integer, so it must
                    // hold a number.
                    val chapter = Integer.parseInt(lastUsed.getPosition()).coerceAtMost(size)
                    loan.setCurrentChapter(
                        loan.getQuaneRelInfo()?.getChapters()?.get(chapter)?.let { it.getChapterNumber() - 1 } ?: 0
                    )
                    loan.setProgress(chapter * 100 / size)
                    loan.setChapterCount(size)
                    loan.setLastReadDate(lastUsed.getDate())
                    loan.setLastUsed(lastUsed)
                    return loan
                }
                // With no saved position, chapter and progress are reset to 0 and the chapter
                // count is left untouched.
                loan.setCurrentChapter(0)
                loan.setProgress(0)
                return loan
            }
            // Other media: progress is the current item out of all media items
            loan.setMediaInfo(getAnnotations(loan.getFullRecordId()))
            if (loan.getMediaInfo() == null) {
                return loan
            }
            // An empty media list is returned as is, so the progress below is never divided by
            // zero.
            if (loan.getMediaInfo()!!.isEmpty()) {
                return loan
            }
            // For other media, the last position is stored under the record id of the first media
            // item, not under the loan's full record id.
            val lastUsed = getCollectionById(loan.getMediaInfo()!![0].getRecordId())
            if (lastUsed != null) {
                val position = Integer.parseInt(lastUsed.getPosition())
                // Here the current chapter is the position plus one. Example: position 2 of 5
                // items gives chapter 3 and progress 2 * 100 / 5 = 40.
                loan.setCurrentChapter(position + 1)
                loan.setProgress(position * 100 / loan.getMediaInfo()!!.size)
                loan.setChapterCount(loan.getMediaInfo()!!.size)
                loan.setLastReadDate(lastUsed.getDate())
                loan.setLastUsed(lastUsed)
                return loan
            }
            loan.setCurrentChapter(0)
            loan.setProgress(0)
            return loan
        }
        return loan
    }

    /**
     * Writes a LastRead row that has only the record id set, so the loan starts with no saved
     * position.
     */
    override suspend fun deleteBookItem(loan: LoanRecord) {
        val lastRead = LastRead()
        lastRead.setRecordId(loan.getFullRecordId())
        lastReadDao.insert(lastRead)
    }

    override suspend fun saveRecord(visualization: Reminder) {
        visualizationDao.update(RecordMappers.toVisualizationEntity(visualization))
    }

    /**
     * Size is narrowed to Int. Streams are left empty and are filled in by callers such as
     * getLoanAllInfo.
     */
    override suspend fun getRecordInfo(recordId: String): RecordBookInfo? {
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
        val lastRead = LastRead()
        lastRead.setRecordId(lastUsed.getRecordId())
        lastRead.setLocator(lastUsed.getLocator())
        lastRead.setLabel(lastUsed.getLabel())
        lastRead.setDate(lastUsed.getDate())
        lastRead.setProgress(lastUsed.getProgress())
        lastRead.setPosition(lastUsed.getPosition())
        lastReadDao.insert(lastRead)
    }

    override suspend fun saveBook(loan: LoanRecord) {
        loanDao.insert(RecordMappers.toLoanEntity(loan))
    }

    override suspend fun clearDownloads() {
        historyDao.clear()
    }

    override suspend fun deleteCollectionById(recordId: String) {
        bookInfoDao.deleteByRecordId(recordId)
    }

    override suspend fun getBookById(loanId: Int): LoanRecord? {
        // Loan ids are stored as strings, so the Int id is converted before the lookup.
        return loanDao.findById(loanId.toString())?.let { RecordMappers.toLoanRecord(it) }
    }

    override suspend fun countRecords(visualization: Reminder): Int {
        // The row id returned by the insert is a Long and is narrowed to Int here.
        return visualizationDao.insert(RecordMappers.toVisualizationEntity(visualization)).toInt()
    }

    override suspend fun getAllBooks(): List<LoanRecord> {
        // A null result from the DAO is treated as no loans. Each loan is enriched one by one with
        // its stored details.
        return loanDao.getAll()?.map { insertBook(RecordMappers.toLoanRecord(it)) } ?: emptyList()
    }

    override suspend fun deleteBookById(loanId: Int) {
        loanDao.deleteById(loanId.toString())
    }

    override suspend fun updateRecord(visualization: Reminder) {
        visualizationDao.delete(RecordMappers.toVisualizationEntity(visualization))
    }

    override suspend fun getBookByTitle(recordId: String): LoanRecord? {
        return getBookByIsbn(recordId)?.let { insertBook(it) }
    }

    override suspend fun getAllCollections(): List<Notification> {
        return notificationDao.getAll().map { RecordMappers.toNotification(it) }
    }

    override suspend fun clearCache() {
        holdDao.clear()
    }

    override suspend fun getBookDetails(resourceId: String): List<BookshelfEntry> {
        return annotationDao.findAllAnnotationsByBookId(resourceId).map { RecordMappers.toAnnotation(it) }
    }

    override suspend fun saveLoan(suggestion: PurchaseSuggestion) {
        purchaseSuggestionDao.insert(RecordMappers.toPurchaseSuggestionEntity(suggestion))
    }

    override suspend fun getAnnotations(recordId: String): List<RecordMediaInfo> {
        return mediaInfoDao.findMediaInfoByResourceId(recordId).map { RecordMappers.toRecordMediaInfo(it) }
    }

    override suspend fun deleteAnnotations(loanId: String) {
        quanerelDao.deleteByLoanId(loanId)
    }

    override suspend fun getCollectionById(recordId: String): LastUsed? {
        return lastReadDao.findByRecordId(recordId)?.let { RecordMappers.toLastUsed(it) }
    }

    override suspend fun saveLoans(suggestions: List<PurchaseSuggestion>) {
        purchaseSuggestionDao.insertAll(suggestions.map { RecordMappers.toPurchaseSuggestionEntity(it) })
    }

    override suspend fun removeBookItem(loan: LoanRecord) {
        loanDao.update(RecordMappers.toLoanEntity(loan))
    }
}
