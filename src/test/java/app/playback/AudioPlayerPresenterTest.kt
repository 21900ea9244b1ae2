package app.playback

import android.os.Looper
import app.book.model.Book
import app.quanerel.store.LoanStore
import app.quanerel.sync.AudiobookSession
import io.audioengine.mobile.AudioEngine
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.App
import velvitro.reader.base.view.forgetAppSingletons
import velvitro.reader.quanerel.model.network.QuanerelClient
import velvitro.reader.quanerel.view.AudioPlayerView
import velvitro.reader.utils.AppStorage
import velvitro.reader_kotlin.data.toQuaneRelInfo
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AudioPlayerPresenterTest {
    private lateinit var session: AudiobookSession
    private val calls = CopyOnWriteArrayList<String>()
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AudioPlayerView::class.java)) { _, method, args ->
        calls.add(method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "")); null
    } as AudioPlayerView

    @Before fun setUp() {
        session = AudiobookSession()
        // The loan as the device keeps it: its row, its audiobook info, and the position saved last time (chapter 2 at 5 s)
        App.getDatabase().openHelper.writableDatabase.execSQL("INSERT INTO Loan (checkout_id, record_id) VALUES (?, ?)", arrayOf(session.loanId, "r4"))
        val book = Book().apply { loanId = session.loanId; recordId = "r4" }
        LoanStore().save(book, QuanerelClient().loadInfo(book).toBlocking().value().toQuaneRelInfo())
        File(AppStorage.getResponseDir(), "downloads").apply { mkdirs() }.resolve("r4.json")
            .writeText("""{"id":"r4","recordId":"r4","bookmark":{"bookId":"r4","chapterIndex":"2","position":"5000"}}""")
    }

    @After fun tearDown() {
        session.stop()
        stopKoin()
        forgetAppSingletons()
    }

    @Test fun aLoanPlaysFromItsSavedPositionAndSavesTheNewOne() {
        val presenter = AudioPlayerPresenter(view)
        presenter.playBook("ab-100")

        assertTrue(session.waitFor { AudioEngine.initialized() && AudioEngine.getInstance().playbackEngine.isPlaying() })
        val engine = AudioEngine.getInstance().playbackEngine
        assertEquals(2, engine.chapter!!.chapter)
        assertTrue(calls.contains("showChapter(2)"))

        // Three seconds of listening from 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(8000L, presenter.currentPosition)
        presenter.saveProgress()

        val url = "${session.base}/api/v1/media/ab-100/position?userId=1001"
        assertTrue(session.waitFor {
            session.http.newCall(Request.Builder().url(url).build()).execute().use { JSONObject(it.body!!.string()).getLong("position") } == 8000L
        })

        // Listening on past the end of chapter 2 (20 s): a bookmark set 2 s into chapter 3 is kept by the server under chapter 3
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        presenter.addBookmark("Chapter 3")
        assertTrue(session.waitFor { presenter.bookmarks.bookmarks.any { it.chapter == 3 && it.position == 2L && !it.isPendingAdd } })
        presenter.pause2()
    }
}
