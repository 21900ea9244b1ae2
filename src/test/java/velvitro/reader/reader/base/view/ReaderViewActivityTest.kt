package velvitro.reader.reader.base.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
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
import es.velvitro.digitalbaseltd.R
import velvitro.reader.domain.search.TextFound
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

    private fun epub(): File {
        val file = File.createTempFile("book", ".epub")
        ZipOutputStream(file.outputStream()).use { zip ->
            fun put(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
            }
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
            put("OEBPS/ch1.xhtml", "<html><head><title>1</title></head><body><p>An apple a day.</p></body></html>")
            put("OEBPS/ch2.xhtml", "<html><head><title>2</title></head><body><p>A banana at night. Another banana.</p></body></html>")
        }
        return file
    }

    private fun open(book: File): ReaderViewActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ReaderViewActivity::class.java)
            .putExtra("request_open_book_path", book.path)
            .putExtra("request_open_book_id", "book-1")
            .putExtra("request_open_streaming", false)
        val activity = Robolectric.buildActivity(ReaderViewActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.readerController.getTitle().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        idle()
        return activity
    }

    private fun idle() {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun container(activity: ReaderViewActivity) =
        activity.supportFragmentManager.findFragmentByTag(ContainerReaderFragment::class.java.name) as ContainerReaderFragment

    private fun clickBarButton(activity: ReaderViewActivity, text: String) {
        val found = ArrayList<View>()
        activity.findViewById<View>(R.id.nav_bar).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        (found.first() as Button).performClick()
        idle()
    }

    @Test
    fun readsNavigatesAnnotatesSearchesAndKeepsSettings() {
        val book = epub()
        var activity = open(book)
        assertEquals("ch1.xhtml", activity.readerController.locator.href)

        // Table of contents, then chapter 2 from it.
        activity.showTableOfContents()
        idle()
        val toc = activity.supportFragmentManager
            .findFragmentByTag(NavigationContentFragment::class.java.name)!!.requireView() as ListView
        assertEquals(2, toc.adapter.count)
        toc.performItemClick(toc, 1, 1)
        idle()
        assertEquals("ch2.xhtml", activity.readerController.locator.href)

        // A bookmark from the toolbar and a highlight of the selection.
        container(activity).onOptionsItemSelected(RoboMenuItem(R.id.ic_menu_bookmark))
        idle()
        (container(activity).itemPresenter as ReadiumContainerItemView).setSelectedText("banana")
        container(activity).goToPage("banana", 0xFFFF00)

        // Text size one step up and the black theme, through the popups.
        clickBarButton(activity, activity.getString(R.string.READER_MENU_FONT))
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow.contentView.findViewById<View>(R.id.font_up).performClick()
        clickBarButton(activity, activity.getString(R.string.READER_MENU_THEME))
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow.contentView.findViewById<View>(R.id.buttonB).performClick()
        idle()

        // Read aloud: the player comes up.
        clickBarButton(activity, activity.getString(R.string.READER_MENU_TTS))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reader_tts_item).visibility)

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
        assertEquals(listOf("Two", "banana"), (0 until notes.adapter.count).map { notes.adapter.getItem(it) })
        val settings = activity.readerController.getSettings()
        assertEquals(FontSize.TS_LARGE, settings.fontSize)
        assertEquals(FontTheme.BLACK_THEME, settings.theme)
        assertEquals(FontTheme.BLACK_THEME, container(activity).readerTheme.theme)

        // In-book search: both matches, in chapter 2.
        var found: List<TextFound> = emptyList()
        activity.requestAnnotations("BANANA") { found = it }
        assertEquals(listOf("ch2.xhtml", "ch2.xhtml"), found.map { it.idRef })
    }

    @Test
    fun unreadableBookFinishesWithTheBookError() {
        val book = File.createTempFile("broken", ".epub").apply { writeText("not a zip") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), ReaderViewActivity::class.java)
            .putExtra("request_open_book_path", book.path)
            .putExtra("request_open_book_id", "book-2")
        val activity = Robolectric.buildActivity(ReaderViewActivity::class.java, intent).setup().get()
        Thread.sleep(500)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val accept = (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        accept.performClick()
        idle()
        assertEquals(velvitro.reader.main.view.codes.RequestCodes.RESULT_BOOK_ERROR, shadowOf(activity).resultCode)
        assertEquals("book-2", shadowOf(activity).resultIntent.getStringExtra("request_error_book"))
        assertTrue(!book.exists())
    }
}
