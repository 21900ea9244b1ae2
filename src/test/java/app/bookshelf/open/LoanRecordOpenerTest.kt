package app.bookshelf.open

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.main.fragments.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.forgetAppSingletons
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordDataOpen
import velvitro.reader.quanerel.view.launcher.QuanerelLauncher
import velvitro.reader.reader.base.view.ReaderViewActivity
import velvitro.reader_kotlin.uitls.openmanager.view.ExternalLinkActivity

/** Opening a loan: each format goes to its own screen. */
@RunWith(RobolectricTestRunner::class)
class LoanRecordOpenerTest {

    @After fun tearDown() {
        stopKoin()
        forgetAppSingletons()
    }

    private fun loan(recordId: String, format: String) = LoanRecord(
        recordId, "Title $recordId", "Author", "", "", renewable = true, renewed = false, returnable = true,
        format = format, specialFormat = "", checkoutId = 501, issueDate = "", originalImageUrl = "", rssRhId = ""
    )

    private fun opened(loan: LoanRecord): Intent {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        LoanRecordOpener(host).openLoanRecord(loan, false)
        return shadowOf(host).nextStartedActivity
    }

    @Test fun anEbookAnAudiobookAndAWebTitleOpenTheirScreens() {
        val ebook = loan("r1", "EPUB_OCS").apply {
            state = DownloadState.Downloaded
            downloadState = RecordDataOpen(pathFile = "/books/r1")
        }
        opened(ebook).let {
            assertEquals(ReaderViewActivity::class.java.name, it.component!!.className)
            assertEquals("r1", it.getStringExtra("request_open_book_id"))
            assertEquals("/books/r1", it.getStringExtra("request_open_book_path"))
            assertEquals(false, it.getBooleanExtra("request_open_streaming", true))
        }

        assertEquals(QuanerelLauncher.PLAYER_ACTIVITY, opened(loan("r4", "QUANEREL_AUDIO")).component!!.className)

        val web = loan("r7", "HTML").apply { downloadState = RecordDataOpen(redirectUrl = "http://127.0.0.1:8089/web/record-r7") }
        opened(web).let {
            assertEquals(ExternalLinkActivity::class.java.name, it.component!!.className)
            assertEquals("http://127.0.0.1:8089/web/record-r7", it.getStringExtra("bundler_url"))
            assertEquals("r7", it.getStringExtra("bundler_resource_id"))
        }
        // Each opening counts as a reading for the recommend-this-app prompt
        assertEquals(3, ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("ShareThisApp", 0).getInt("share_event_reading", 0))
    }
}
