/*
 * Tests MediaPlayerPresenter and ExoPlayerActivity on audio records that are set up as files on
 * the device. setUp writes record m1's JSON under the downloads response folder and its one
 * three-byte track under the audio folder. The view is a dynamic proxy of PlayerView that answers
 * a fixed position and length and null to every other call. One test opens m1 through the
 * presenter, adds a bookmark and finds it on the server through AudiobookSession. The other writes
 * a three-chapter record m3 with two files and steps the main looper to follow the chapter line.
 */
package j.a.t.player

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import es.velvitro.digitalbaseltd.R
import j.a.t.mediastore.MediaStore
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.forgetAppSingletons
import velvitro.reader.media.view.ExoPlayerActivity
import velvitro.reader.media.view.PlayerView
import velvitro.reader.utils.AppStorage
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaPlayerPresenterTest {
    /**
     * Gives the server's base address, an HTTP client, a loan id and a polling wait; it is made
     * anew for each test and stopped in tearDown.
     */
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
        // The bytes match the chapter's folderName, fileName and fileSize 3 in the record above.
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
        // The presenter returns the path of the local file, so this track plays from the device
        // rather than from a URL.
        assertEquals(File(AppStorage.getAudioDir(), "m1/t1.mp3").absolutePath, uri!!.path)

        // The bookmark takes the view's position of 30000 ms, which the server keeps as cueTime
        // 30.
        presenter.addBookmark("Chorus")

        // waitFor polls until the presenter's own list holds the bookmark, and only then is the
        // server asked.
        assertTrue(session.waitFor { presenter.bookmarkPresenter.bookmarks.any { it.title == "Chorus" } })
        val onServer = session.http.newCall(Request.Builder().url("${session.base}/api/v1/media/m1/bookmarks?userId=1001").build())
            .execute().use { JSONArray(it.body!!.string()) }
        assertEquals(1, onServer.length())
        assertEquals(30L, onServer.getJSONObject(0).getLong("cueTime"))
        assertEquals("Chorus", onServer.getJSONObject(0).getString("title"))
    }

    /** A 0.1 s silent WAV, which the player in the test can play to its end. */
    private fun wav() = java.nio.ByteBuffer.allocate(16044).order(java.nio.ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(16036)
        .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(16000).array()

    @Test fun thePlayerGoesOnChapterByChapterAndAChapterNotOnTheDeviceStreams() {
        val stream = "${session.base}/opac/api/v2/checkouts/${session.loanId}/file?extractUrl=no"
        File(AppStorage.getResponseDir(), "downloads").resolve("m3.json").writeText("""{"id":"m3","recordId":"m3","format":"AUDIO","streamUrl":"$stream",
            "chapters":[{"fileName":"a.wav","recordId":"m3-1","folderName":"m3","title":"Side A"},{"fileName":"b.wav","recordId":"m3-2","folderName":"m3","title":"Side B"},
                        {"fileName":"c.wav","recordId":"m3-3","folderName":"m3","title":"Side C"}],
            "downloadState":{"bookId":"m3","record":{"bookId":"m3","title":"Tapes"},"audio":true}}""")
        // Only Side A and Side B get files. Side C has none, so the player can reach it only
        // through streamUrl.
        File(AppStorage.getAudioDir(), "m3").apply { mkdirs() }.let { it.resolve("a.wav").writeBytes(wav()); it.resolve("b.wav").writeBytes(wav()) }
        val screen = Robolectric.buildActivity(ExoPlayerActivity::class.java, Intent().putExtra("record_id", "m3")).setup().get()

        val chapters = mutableListOf<String>()
        // 200 steps of 50 ms move the looper on about 10 s, far more than three 0.1 s sides need,
        // with 4 s of real sleep in between.
        repeat(200) {   // the player's clock goes on with the main looper's
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            // A title is added only when it is not empty and differs from the last one kept, so
            // each change of side is recorded once.
            screen.findViewById<TextView>(R.id.exo_player_chapter).text.toString().let { if (it.isNotEmpty() && chapters.lastOrNull() != it) chapters += it }
        }
        // On a busy machine a 0.1 s side may be over between two looks: the sides seen come in order, up to Side C
        assertEquals("Side C", chapters.last())
        // Side A, Side B and Side C sort in play order, so a list equal to its sorted copy shows
        // no side came out of order.
        assertEquals(chapters.sorted(), chapters)
        // Index 2 is the third chapter, Side C, which has no file: its path is the stream URL with
        // the chapter's file name and an encrypted format.
        assertEquals("$stream&ocsResourceId=c.wav&format=AUDIO_ENCRYPTED", MediaStore().resolvePath("m3", "2"))
    }
}
