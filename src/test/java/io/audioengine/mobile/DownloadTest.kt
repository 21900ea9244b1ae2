package io.audioengine.mobile

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DownloadTest {
    private val base = "http://127.0.0.1:8089/audioengine/content/c1"
    private val sizes = mapOf(1 to 3000, 2 to 5000)
    private lateinit var server: HttpServer

    // Content host on the port the audioengine_url resource names: content, playlist, chapter files
    @Before fun serve() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0)
        server.createContext("/audioengine/content/c1") { exchange ->
            val path = exchange.requestURI.path
            val body = when {
                path.endsWith("/playlist") -> sizes.keys.joinToString(",", "{\"token\":\"t\",\"chapters\":[", "]}") {
                    "{\"part\":0,\"chapter\":$it,\"url\":\"$base/chapters/0/$it\"}" }.toByteArray()
                path.contains("/chapters/0/") -> bytes(sizes.getValue(path.substringAfterLast('/').toInt()))
                else -> sizes.entries.joinToString(",", "{\"content\":{\"id\":\"c1\",\"chapters\":[", "]}}") {
                    "{\"part\":0,\"chapter\":${it.key},\"size\":${it.value},\"duration\":60000}" }.toByteArray()
            }
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After fun stop() = server.stop(0)

    private fun bytes(size: Int) = ByteArray(size) { (it % 251).toByte() }

    @Test fun downloadFetchesEveryChapterWithProgressAndDeleteRemovesThem() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AudioEngine.init(context, "session-1", LogLevel.VERBOSE)
        val engine = AudioEngine.getInstance().downloadEngine
        val root = File(context.filesDir, "audio")
        engine.setDownloadRoot(root.path)
        val codes = CopyOnWriteArrayList<Int>()
        val progress = CopyOnWriteArrayList<Int>()
        val done = CountDownLatch(1)
        engine.events("c1").subscribe { codes.add(it.code); if (it.code == 40001 || it.isError) done.countDown() }
        engine.getProgress("c1").subscribe { progress.add(it) }

        engine.submit(DownloadRequest("c1", 0, 1, "license", DownloadRequest.Action.START, DownloadRequest.Type.TO_END_WRAP, false))

        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(40001, codes.last())
        val files = sizes.keys.map { File(root, "c1/0_$it") }
        // The done event comes as the last body is read; the file is closed right after
        val deadline = System.currentTimeMillis() + 5000
        while (files.zip(sizes.values).any { (f, s) -> f.length() != s.toLong() } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        files.zip(sizes.values).forEach { (f, s) -> assertArrayEquals(bytes(s), f.readBytes()) }
        assertEquals(progress.sorted(), progress)
        assertEquals(100, progress.last())

        engine.submit(DownloadRequest("c1", "license", DownloadRequest.Action.DELETE, DownloadRequest.Type.TO_END_WRAP, false))
        assertFalse(files.any { it.exists() })
        assertEquals(40004, codes.last())
    }
}
