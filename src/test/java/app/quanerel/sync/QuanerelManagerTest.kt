package app.quanerel.sync

import app.book.model.Book
import app.download.model.Book as StoredBook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.forgetAppSingletons
import velvitro.reader.domain.bookshelf.QuaneRelInfo
import velvitro.reader.utils.AppStorage
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QuanerelManagerTest {
    private lateinit var session: AudiobookSession

    @Before fun setUp() {
        session = AudiobookSession()
    }

    @After fun tearDown() {
        session.stop()
        stopKoin()
        forgetAppSingletons()
    }

    // The loan's audiobook info comes from the library, the engine's session key from the content API, then every chapter file
    @Test fun anAudiobookLoanDownloadsEveryChapterAndDeleteRemovesThem() {
        val book = Book().apply { loanId = session.loanId; recordId = "r4" }
        var downloaded: QuaneRelInfo? = null
        var error: String? = null
        QuanerelManager().download(book, object : DownloadListener {
            override fun onError(message: String) { error = message }
            override fun onDownloaded(quaneRelInfo: QuaneRelInfo) { downloaded = quaneRelInfo }
            override fun onProgress(book: StoredBook, progress: Int) {}
        })

        assertTrue(session.waitFor { downloaded != null || error != null })
        assertEquals(null, error)
        assertEquals("ab-100", downloaded!!.checkout.contentId)
        val files = listOf(1, 2, 3).map { File(AppStorage.getAudioDir(), "ab-100/0_$it") }
        assertTrue(session.waitFor { files.all { it.length() > 0 } })
        assertEquals(listOf(24576L, 16384L, 20480L), files.map { it.length() })

        QuanerelManager().deleteDownload(book)
        assertTrue(session.waitFor { files.none { it.exists() } })
    }
}
