package j.a.t.player

import android.content.Intent
import app.quanerel.sync.AudiobookSession
import okhttp3.Request
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.forgetAppSingletons
import velvitro.reader.media.view.PlayerView
import velvitro.reader.utils.AppStorage
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MediaPlayerPresenterTest {
    private lateinit var session: AudiobookSession
    // The player screen, 30 s into a two-minute track
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerView::class.java)) { _, method, _ ->
        when (method.name) { "getPosition" -> 30000L; "getDuration", "getProgress" -> 120000L; else -> null }
    } as PlayerView

    @Before fun setUp() {
        session = AudiobookSession()
        // A downloaded audio record (m1) with one track, as the device keeps it
        File(AppStorage.getResponseDir(), "downloads").apply { mkdirs() }.resolve("m1.json").writeText("""{"id":"m1","recordId":"m1","format":"AUDIO",
            "chapters":[{"fileName":"t1.mp3","fileSize":3,"recordId":"m1-1","folderName":"m1","title":"Track 1","duration":120}],
            "downloadState":{"bookId":"m1","record":{"bookId":"m1","title":"Songs"},"audio":true}}""")
        File(AppStorage.getAudioDir(), "m1").apply { mkdirs() }.resolve("t1.mp3").writeBytes(byteArrayOf(1, 2, 3))
    }

    @After fun tearDown() {
        session.stop()
        stopKoin()
        forgetAppSingletons()
    }

    @Test fun theLocalFilePlaysAndABookmarkIsCreatedOnTheServerAndListed() {
        val presenter = MediaPlayerPresenter(view)
        val uri = presenter.open(Intent().putExtra("record_id", "m1"))
        assertEquals(File(AppStorage.getAudioDir(), "m1/t1.mp3").absolutePath, uri!!.path)

        presenter.addBookmark("Chorus")

        assertTrue(session.waitFor { presenter.bookmarkPresenter.bookmarks.any { it.title == "Chorus" } })
        val onServer = session.http.newCall(Request.Builder().url("${session.base}/api/v1/media/m1/bookmarks?userId=1001").build())
            .execute().use { JSONArray(it.body!!.string()) }
        assertEquals(1, onServer.length())
        assertEquals(30L, onServer.getJSONObject(0).getLong("cueTime"))
        assertEquals("Chorus", onServer.getJSONObject(0).getString("title"))
    }
}
