package app.data.reader.core.controller

import android.os.Handler
import android.os.Looper
import app.core.reader.data.local.dao.ReaderDao
import app.core.reader.data.local.dao.ReaderDao_Impl
import app.core.reader.data.local.model.NavigationSection
import app.data.reader.core.controller.tts.ReaderTtsPresenter
import app.data.reader.location.model.Locator
import app.data.reader.progress.model.entity.ReadingSegment
import org.koin.java.KoinJavaComponent
import reader.settings.ReaderSettings
import velvitro.reader.base.view.AppDatabase
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.search.TextFound
import velvitro.reader.reader.base.view.ReaderView
import velvitro.reader.reader.readium.view.webview.EpubPublication
import velvitro.reader.utils.AppStorage
import velvitro.reader_kotlin.service.DownloadRecordService
import java.io.File
import java.util.UUID

/**
 * Opens and closes the book of the reader screen, and keeps what belongs to it: the table of
 * contents, the reading position (table LastUsed), the highlights and bookmarks (table Annotation),
 * the text settings (table ReaderSetting), the in-book search and the read-aloud presenter.
 */
class ReaderController(private val view: ReaderView) {

    private var bookId: String = ""
    private var bookPath: String? = null
    private var publication: EpubPublication? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private val dao: ReaderDao by lazy { ReaderDao_Impl(AppDatabase.getInstance(view.context)) }
    private val tts: ReaderTtsPresenter by lazy { ReaderTtsPresenter(view.context) }

    /** Where the reader is: chapter href and progression in it. */
    var locator: Locator = Locator("", "0")
        private set

    fun setBookId(bookId: String?) {
        this.bookId = bookId ?: ""
    }

    /**
     * Parses the book at bookPath, then, on the main thread, shows its title and moves the reader
     * to the last position read (or the first chapter). A book that can't be read is reported to
     * the view as an open error. A streamed book (no path) is read from the copy the bookshelf
     * fetches for it, once that copy is whole.
     */
    @Throws(Exception::class)
    fun openBook(bookId: String?, bookPath: String?, webReader: Boolean) {
        setBookId(bookId)
        this.bookPath = bookPath
        val book = try {
            EpubPublication.open(bookPath?.let { File(it) } ?: streamedCopy())
        } catch (e: Exception) {
            view.saveOpenError(e.toString())
            throw e
        }
        publication = book
        val lastUsed = dao.getLastUsed(this.bookId)
        val start = if (lastUsed != null && book.indexOf(lastUsed.chapter) >= 0) {
            Locator(lastUsed.chapter, lastUsed.position)
        } else {
            Locator(book.chapters[0].href, "0")
        }
        locator = start
        view.showBookTitle(book.title)
        mainHandler.post { view.restorePosition(start.href, start.progression) }
    }

    private fun streamedCopy(): File {
        val downloads = KoinJavaComponent.get<DownloadRecordService>(DownloadRecordService::class.java)
        while (downloads.isQueued(bookId)) Thread.sleep(100)
        return File(AppStorage.getFullBookDir(), bookId)
    }

    /** Saves the reading position and stops reading aloud. */
    fun close() {
        savePosition()
        tts.release()
    }

    /** A streamed book is a temporary copy: it is removed once the reader closes. */
    fun removeStreamingBook(bookId: String?) {
        bookPath?.let { File(it).delete() }
    }

    /** The app went to the background: the position is saved. */
    fun loadData() {
        savePosition()
    }

    fun getBookFormat(): String = "epub"

    fun getTitle(): String = publication?.title ?: ""

    fun getLanguage(): String = publication?.language ?: ""

    fun getTtsPresenter(): ReaderTtsPresenter = tts

    fun getPublication(): EpubPublication? = publication

    /** Chapters of the table of contents: chapterName is the title and idRef the href. */
    fun getTableOfContents(): List<TextFound> =
        publication?.toc?.map { TextFound(idRef = it[1], chapterName = it[0], location = "0") } ?: emptyList()

    /** Records where the reader is now; the position is stored on close. */
    fun updateLocator(href: String, progression: String) {
        locator = Locator(href, progression)
    }

    fun savePosition() {
        val book = publication ?: return
        val index = book.indexOf(locator.href)
        if (index < 0) return
        val progression = locator.progression.toDoubleOrNull() ?: 0.0
        val progress = (index + progression) * 100.0 / book.chapters.size
        dao.saveLastUsed(LastUsed(bookId, bookId, System.currentTimeMillis(), locator.progression, locator.href, progress))
    }

    /** Screen brightness of this session: table ReaderSetting has no column for it. */
    private var brightness = ReaderSettings().brightness

    /** The stored settings, or the defaults while none were changed. */
    fun getSettings(): ReaderSettings = (dao.getSettings() ?: ReaderSettings()).also { it.brightness = brightness }

    fun saveSettings(settings: ReaderSettings) {
        brightness = settings.brightness
        settings.fontTheme = settings.theme
        dao.saveSettings(settings)
    }

    fun getAnnotations(): List<NavigationSection> = dao.getAnnotations(bookId)

    fun getBookmarks(): List<NavigationSection> = getAnnotations().filter { it.isBookmark }

    fun isBookmarked(): Boolean = getBookmarks().any { it.startCfi == locator.href && it.endCfi == locator.progression }

    /** Bookmarks the current position, titled with its chapter. */
    fun addBookmark() {
        if (isBookmarked()) return
        val title = publication?.chapters?.firstOrNull { it.href == locator.href }?.title
        dao.saveAnnotation(annotation(true, title, null, null))
    }

    /**
     * Removes the bookmarks of the current position: each is kept flagged deleted (the newest
     * change), so the next sync of the book's notes removes it from the server too.
     */
    fun removeBookmark() {
        getBookmarks().filter { it.startCfi == locator.href && it.endCfi == locator.progression }
            .forEach { dao.saveAnnotation(it.copy(deleted = true, date = System.currentTimeMillis())) }
    }

    /** Highlights text of the current chapter, with an optional note. */
    fun addHighlight(text: String, note: String?, color: String?): NavigationSection {
        val highlight = annotation(false, text, note, color)
        dao.saveAnnotation(highlight)
        return highlight
    }

    private fun annotation(bookmark: Boolean, text: String?, note: String?, color: String?): NavigationSection {
        val page = publication?.indexOf(locator.href) ?: 0
        return NavigationSection(
            UUID.randomUUID().toString(), page, color, bookId, bookmark, text, note,
            locator.href, locator.progression, false, System.currentTimeMillis(),
            locator.progression.toDoubleOrNull() ?: 0.0, false
        )
    }

    /**
     * Every match of the text in the book, case ignored: idRef is the chapter href, location the
     * progression of the match in the chapter and context the words around it.
     */
    fun search(query: String): List<TextFound> {
        val book = publication ?: return emptyList()
        if (query.isBlank()) return emptyList()
        val results = mutableListOf<TextFound>()
        for (chapter in book.chapters) {
            val text = chapter.text
            var index = text.indexOf(query, ignoreCase = true)
            while (index >= 0) {
                val from = maxOf(0, index - 40)
                val to = minOf(text.length, index + query.length + 40)
                results.add(
                    TextFound(
                        idRef = chapter.href,
                        chapterName = chapter.title,
                        location = (index.toDouble() / text.length).toString(),
                        context = text.substring(from, to)
                    )
                )
                index = text.indexOf(query, index + query.length, ignoreCase = true)
            }
        }
        return results
    }

    /** The sentences of a chapter, for reading aloud. */
    fun getSegments(href: String): List<ReadingSegment> {
        val chapter = publication?.chapters?.firstOrNull { it.href == href } ?: return emptyList()
        return chapter.text.split(Regex("(?<=[.!?])\\s+")).filter { it.isNotBlank() }.map { ReadingSegment(it, true) }
    }
}
