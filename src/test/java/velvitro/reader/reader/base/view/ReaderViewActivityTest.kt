/*
 * Runs ReaderViewActivity end to end under Robolectric on a small two-chapter EPUB written to a
 * temp file. open() starts the activity with the path, id and streaming extras and waits for the
 * book to load. The touch, popup and bar helpers each call idle() after acting, so the posted UI
 * work has run before any assertion. One test walks through a whole reading session, then reopens
 * the book to check what persisted; the other two cover a streamed book and a file that is not a
 * zip.
 */
package velvitro.reader.reader.base.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import es.velvitro.digitalbaseltd.R
import j.b.c.t.a.search.fragment.SearchWordFragment
import velvitro.reader.reader.annotations.view.AnnotationsAndBookmarksFragment
import velvitro.reader.reader.containerReader.view.ContainerReaderFragment
import velvitro.reader.reader.navigationBar.view.model.FontSize
import velvitro.reader.reader.navigationBar.view.model.FontTheme
import velvitro.reader.reader.navigationContent.view.NavigationContentFragment
import velvitro.reader.reader.readium.view.ReadiumContainerItemView
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ReaderViewActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The spine lists c1 then c2, so the book has exactly two chapters in that order. The NCX
     * gives two entries, labelled One and Two, and the second points at a fragment inside chapter
     * 2.
     */
    private fun epub(): File {
        val file = File.createTempFile("book", ".epub")
        ZipOutputStream(file.outputStream()).use { zip ->
            fun put(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
            }
            // The mimetype entry is written first, as the EPUB container format expects.
            put("mimetype", "application/epub+zip")
            put("META-INF/container.xml", """<container xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles>
                <rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
            put("OEBPS/content.opf", """<package xmlns="http://www.idpf.org/2007/opf" xmlns:dc="http://purl.org/dc/elements/1.1/">
                <metadata><dc:title>Two Chapters</dc:title><dc:language>en</dc:language></metadata>
                <manifest><item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/>
                <item id="c1" href="ch1.xhtml" media-type="application/xhtml+xml"/>
                <item id="c2" href="ch2.xhtml" media-type="application/xhtml+xml"/></manifest>
                <spine toc="ncx"><itemref idref="c1"/><itemref idref="c2"/></spine></package>""")
            put("OEBPS/toc.ncx", """<ncx xmlns="http://www.daisy.org/z3986/2005/ncx/"><navMap>
                <navPoint id="n1"><navLabel><text>One</text></navLabel><content src="ch1.xhtml"/></navPoint>
                <navPoint id="n2"><navLabel><text>Two</text></navLabel><content src="ch2.xhtml#start"/></navPoint></navMap></ncx>""")
            // Chapter 1 has no banana, and chapter 2 has two sentences that each contain it.
            // Search therefore expects 2 matches, and read-aloud expects those two sentences in
            // order.
            put("OEBPS/ch1.xhtml", "<html><head><title>1</title></head><body><p>An apple a day.</p></body></html>")
            put("OEBPS/ch2.xhtml", "<html><head><title>2</title></head><body><p>A banana at night. Another banana.</p></body></html>")
        }
        return file
    }

    /**
     * setup() runs create, start and resume, but the book loads off the main thread. The title is
     * polled for up to 10 seconds, then idle() delivers the posted results. If the title never
     * appears, the method returns anyway and later assertions fail.
     */
    private fun open(book: File, streaming: Boolean = false): ReaderViewActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ReaderViewActivity::class.java)
            .putExtra("request_open_book_path", book.path)
            .putExtra("request_open_book_id", "book-1")
            .putExtra("request_open_streaming", streaming)
        val activity = Robolectric.buildActivity(ReaderViewActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.readerController.getTitle().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        idle()
        return activity
    }

    /**
     * The short sleep lets background threads post their results. idleFor then advances the paused
     * main looper's clock by two seconds, so delayed messages run as well as pending ones.
     */
    private fun idle() {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun container(activity: ReaderViewActivity) =
        activity.supportFragmentManager.findFragmentByTag(ContainerReaderFragment::class.java.name) as ContainerReaderFragment

    /**
     * Matches views by their text. The first match must be a Button, and a text with no match
     * throws.
     */
    private fun click(parent: View, text: String) {
        val found = ArrayList<View>()
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        (found.first() as Button).performClick()
        idle()
    }

    /**
     * Only a DOWN event is sent. The two-second idle lets any delayed handling posted on DOWN run
     * before the popup is read.
     */
    private fun longPress(view: View) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        idle()
    }

    /**
     * x is a fraction of the reader container's width, so on a 1000-pixel-wide container 0.9 gives
     * x = 900 (right edge) and 0.1 gives 100 (left edge). DOWN and UP 50 ms apart make a short
     * tap.
     */
    private fun tap(view: View, fraction: Float) {
        val time = android.os.SystemClock.uptimeMillis()
        val x = container(view.context as ReaderViewActivity).requireView().width * fraction
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, 10f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, 10f, 0))
        idle()
    }

    private fun clickBarButton(activity: ReaderViewActivity, text: String) =
        click(activity.findViewById(R.id.nav_bar), text)

    /**
     * Reads the newest popup each time, so a call after a button opens a popup sees that popup.
     */
    private fun popup() =
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow.contentView

    @Test
    fun readsNavigatesAnnotatesSearchesAndKeepsSettings() {
        val book = epub()
        var activity = open(book)
        // A fresh book opens at the first spine item.
        assertEquals("ch1.xhtml", activity.readerController.locator.href)

        // A tap on the page's right edge turns to the next page (chapter 2), on its left edge back.
        val page = container(activity).itemPresenter as ReadiumContainerItemView
        tap(page.itemView, 0.9f)
        assertEquals("ch2.xhtml", activity.readerController.locator.href)
        tap(page.itemView, 0.1f)
        assertEquals("ch1.xhtml", activity.readerController.locator.href)

        // Table of contents, then chapter 2 from it.
        activity.showTableOfContents()
        idle()
        val toc = activity.supportFragmentManager
            .findFragmentByTag(NavigationContentFragment::class.java.name)!!.requireView() as ListView
        // Two NCX entries give two rows; row 1 is Two, which leads to chapter 2.
        assertEquals(2, toc.adapter.count)
        toc.performItemClick(toc, 1, 1)
        idle()
        assertEquals("ch2.xhtml", activity.readerController.locator.href)

        // A bookmark from the toolbar; a word selected on the page (the page's script sets it), long
        // pressed: highlighted from the menu, then copied.
        container(activity).onOptionsItemSelected(RoboMenuItem(R.id.ic_menu_bookmark))
        idle()
        // The selection is set directly on the page view, so the long-press menu acts on "banana".
        page.setSelectedText("banana")
        longPress(page.itemView)
        click(popup(), activity.getString(R.string.READER_MENU_HIGHLIGHT))
        // The highlight closes the popup, so a second long press is needed to reach Copy.
        longPress(page.itemView)
        click(popup(), activity.getString(R.string.READER_MENU_COPY))
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("banana", clipboard.primaryClip!!.getItemAt(0).text)

        // Text size one step up, the black theme and the brightness, through the popups.
        clickBarButton(activity, activity.getString(R.string.READER_MENU_FONT))
        // One step up from the starting size; the reopened settings later must read TS_LARGE.
        popup().findViewById<View>(R.id.font_up).performClick()
        clickBarButton(activity, activity.getString(R.string.READER_MENU_THEME))
        // buttonB must give BLACK_THEME, as the reopened settings check later.
        popup().findViewById<View>(R.id.buttonB).performClick()
        val brightness = popup().findViewById<SeekBar>(R.id.seekBarBrightness)
        // Setting progress in code fires no stop-tracking callback, so it is called by hand.
        // Progress 40 must give a window brightness of 0.4, that is 40/100.
        brightness.progress = 40
        shadowOf(brightness).onSeekBarChangeListener.onStopTrackingTouch(brightness)
        idle()
        assertEquals(0.4f, activity.window.attributes.screenBrightness)
        clickBarButton(activity, activity.getString(R.string.READER_MENU_THEME))
        // The reopened theme popup shows 40 again, so the chosen brightness is kept between
        // popups.
        assertEquals(40, popup().findViewById<SeekBar>(R.id.seekBarBrightness).progress)

        // Read aloud: the player comes up and reads the chapter from its first sentence, then the next.
        clickBarButton(activity, activity.getString(R.string.READER_MENU_TTS))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reader_tts_item).visibility)
        click(activity.findViewById(R.id.reader_tts_item), activity.getString(R.string.READER_TTS_PLAY))
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The init callback is invoked by hand with SUCCESS. Because the reader is on chapter 2,
        // the first sentence spoken is chapter 2's.
        tts.onInitListener.onInit(android.speech.tts.TextToSpeech.SUCCESS)
        assertEquals("A banana at night.", tts.lastSpokenText)
        click(activity.findViewById(R.id.reader_tts_item), activity.getString(R.string.READER_TTS_NEXT))
        assertEquals("Another banana.", tts.lastSpokenText)

        // Back must finish the activity; reopening the same file with the same id must restore the
        // state checked below.
        activity.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)

        // Reopened: same chapter, the bookmark and the highlight, the settings.
        activity = open(book)
        assertEquals("ch2.xhtml", activity.readerController.locator.href)
        activity.showAnnotationsAndBookmarks()
        idle()
        val notes = activity.supportFragmentManager
            .findFragmentByTag(AnnotationsAndBookmarksFragment::class.java.name)!!.requireView() as ListView
        // The bookmark is listed under its chapter's NCX label and the highlight under its text,
        // in the order they were made.
        assertEquals(listOf("Two", "banana"), (0 until notes.adapter.count).map { notes.adapter.getItem(it) })
        val settings = activity.readerController.getSettings()
        assertEquals(FontSize.TS_LARGE, settings.fontSize)
        assertEquals(FontTheme.BLACK_THEME, settings.theme)
        // The theme must reach the reader container as well as the stored settings.
        assertEquals(FontTheme.BLACK_THEME, container(activity).readerTheme.theme)

        // In-book search from the bar: both matches, in chapter 2; a tap on the second takes the
        // reader there and closes the panel.
        clickBarButton(activity, activity.getString(R.string.READER_MENU_SEARCH))
        val search = activity.supportFragmentManager.findFragmentByTag(SearchWordFragment::class.java.name)!!.requireView()
        val input = search.findViewById<EditText>(R.id.search_word_input)
        // Upper case against lower-case text: both matches are expected, so the search ignores
        // case.
        input.setText("BANANA")
        idle()
        val results = search.findViewById<RecyclerView>(R.id.search_word_results)
        assertEquals(2, results.adapter!!.itemCount)
        // A trailing space searches the same word: the matches stay.
        input.setText("BANANA ")
        idle()
        // The trailing space must not change the result count.
        assertEquals(2, results.adapter!!.itemCount)
        // The RecyclerView is measured and laid out by hand so that view holders exist for the
        // positions clicked.
        results.measure(1000, 1000); results.layout(0, 0, 1000, 1000)
        results.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("ch2.xhtml", activity.readerController.locator.href)
        // The second match sits in the later half of chapter 2, so the progression must pass 0.5.
        // The panel must close, leaving the reader container as the current fragment.
        assertTrue(activity.readerController.locator.progression.toDouble() > 0.5)
        assertTrue(activity.currentFragment is ContainerReaderFragment)

        // The bar's progress through the book, moved back to its start: chapter 1.
        val progress = activity.findViewById<android.view.ViewGroup>(R.id.nav_bar).getChildAt(0) as SeekBar
        // The progress bar is the navigation bar's first child. Moving it to 0 and firing the stop
        // callback must go back to chapter 1.
        progress.progress = 0
        shadowOf(progress).onSeekBarChangeListener.onStopTrackingTouch(progress)
        assertEquals("ch1.xhtml", activity.readerController.locator.href)
    }

    @Test
    fun streamedBookCannotBeSearchedAndIsRemovedOnClose() {
        val book = epub()
        // Streaming mode: search must show a dialog instead of opening the search panel, and
        // closing the reader must delete the file.
        val activity = open(book, streaming = true)
        clickBarButton(activity, activity.getString(R.string.READER_MENU_SEARCH))
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(SearchWordFragment::class.java.name))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(activity.getString(R.string.READER_SEARCH_STREAMING_NOT_AVAILABLE),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.dismiss()
        activity.onBackPressed()
        idle()
        assertTrue(!book.exists())
    }

    @Test
    fun unreadableBookFinishesWithTheBookError() {
        // Content that is not a zip makes the book unreadable; no streaming extra is given.
        val book = File.createTempFile("broken", ".epub").apply { writeText("not a zip") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), ReaderViewActivity::class.java)
            .putExtra("request_open_book_path", book.path)
            .putExtra("request_open_book_id", "book-2")
        val activity = Robolectric.buildActivity(ReaderViewActivity::class.java, intent).setup().get()
        // With no title to poll, a fixed wait gives the background open time to fail and post its
        // error dialog.
        Thread.sleep(500)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The error dialog may come from either the AndroidX or the framework AlertDialog class,
        // so both are tried.
        val accept = (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        accept.performClick()
        idle()
        // Accepting the dialog must finish with RESULT_BOOK_ERROR, carry the book id in
        // request_error_book and delete the file.
        assertEquals(velvitro.reader.main.view.codes.RequestCodes.RESULT_BOOK_ERROR, shadowOf(activity).resultCode)
        assertEquals("book-2", shadowOf(activity).resultIntent.getStringExtra("request_error_book"))
        assertTrue(!book.exists())
    }
}
