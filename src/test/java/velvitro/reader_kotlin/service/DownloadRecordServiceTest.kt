/*
 * Builds a DownloadRecordService on a Retrofit client over StubServer. It logs in once to store a
 * session cookie in CookieStore, and wraps both in an OfflineContentManager, which the tests call.
 * Every state the service emits is gathered into states by a collector started in setUp on an
 * Unconfined scope, so tests wait on that list and then check its order. Two tests use a raw
 * ServerSocket as the host: one answers with a whole 200 body, the other accepts and never
 * answers. tearDown cancels the collector, stops the server and Koin, and clears the app
 * singletons.
 */
package velvitro.reader_kotlin.service

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.storage.OfflineContentManager
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import shared.data.local.network.CookieStore
import stubserver.StubServer
import velvitro.reader.base.view.forgetAppSingletons
import velvitro.reader.utils.AppStorage
import velvitro.reader.utils.network.JsonResponseConverterFactory
import velvitro.reader_kotlin.data.server.RetrofitService
import java.io.File
import java.net.ServerSocket
import java.util.Collections
import android.app.AlarmManager
import velvitro.reader.domain.bookshelf.DownloadState as FileState

/** A loan's file through the offline-content manager and the download service, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DownloadRecordServiceTest {
    private val base = "http://127.0.0.1:${StubServer.PORT}"
    /**
     * The list is synchronized because the Unconfined collector runs on whichever thread emits, so
     * its adds can overlap the test's reads.
     */
    private val states: MutableList<DownloadState> = Collections.synchronizedList(mutableListOf())
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private lateinit var manager: OfflineContentManager
    private lateinit var service: DownloadRecordService

    @Before fun setUp() {
        StubServer.start()
        val context: Context = ApplicationProvider.getApplicationContext()
        val retrofit = Retrofit.Builder().baseUrl("$base/").client(OkHttpClient())
            .addConverterFactory(JsonResponseConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create())).build()
        // The session cookie the login answer sets, as the app keeps it
        val token = runBlocking { retrofit.create(RetrofitService::class.java).loginOtk("reader", "reader123").token!! }
        val cookies = CookieStore(context).apply { saveCookie("127.0.0.1", "SESSION=$token; Path=/") }
        service = DownloadRecordService(retrofit.create(DownloadService::class.java), cookies)
        scope.launch { service.observeDownloadState().collect { states += it } }
        manager = OfflineContentManager(context, context.getSystemService(Context.ALARM_SERVICE) as AlarmManager, service, cookies)
    }

    @After fun tearDown() {
        scope.cancel()
        StubServer.stop()
        stopKoin()
        forgetAppSingletons()
    }

    /**
     * Polls every 20 ms for up to 10,000 ms. On timeout it returns without failing, leaving the
     * asserts after it to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test fun aLoansFileReachesTheDiskWithProgressAndIsDeletedAgain() = runBlocking {
        val fileStates = Collections.synchronizedList(mutableListOf<FileState>())
        // Each file state the callback passes is kept in fileStates, so its last value can be
        // checked after Done.
        manager.downloadAsync("r1", "$base/opac/api/v2/checkouts/501/file", "r1", 501, 0L, false) { fileStates += it }
        waitFor { states.any { it is DownloadState.Done } }

        val file = File(AppStorage.getFullBookDir(), "r1")
        assertTrue(file.length() > 0)
        assertEquals("PK", file.readBytes().copyOfRange(0, 2).toString(Charsets.US_ASCII))
        // The last Downloading state must report progress 100, and Done, carrying r1 and 501, must
        // be the last state emitted.
        assertEquals(100, states.filterIsInstance<DownloadState.Downloading>().last().progress)
        assertEquals(DownloadState.Done("r1", 501), states.last())
        assertEquals(FileState.Completed, fileStates.last())
        // With the file's length, getDownloadById reports Downloaded; after deleteRecord, with
        // length 0, it reports NotDownloaded.
        assertEquals(FileState.Downloaded, manager.getDownloadById("r1", file.length()))

        manager.deleteRecord("r1")
        assertFalse(file.exists())
        assertEquals(FileState.NotDownloaded, manager.getDownloadById("r1", 0L))
    }

    @Test fun aHostThatSendsTheWholeFileForARangeReplacesThePartKept() = runBlocking {
        // A part kept from an earlier transfer, and a host that answers its Range with the whole file (200)
        val file = File(AppStorage.getFullBookDir(), "r8").apply { parentFile!!.mkdirs(); writeText("part") }
        ServerSocket(0).use { host ->
            Thread {
                runCatching {
                    host.accept().use { socket ->
                        val request = socket.getInputStream().bufferedReader()
                        // Reads the request headers up to the blank line, then answers 200 with
                        // the five-byte body whole and closes.
                        while (request.readLine().isNotEmpty()) Unit
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/epub+zip\r\nContent-Length: 5\r\nConnection: close\r\n\r\nwhole".toByteArray())
                    }
                }
            }.start()
            manager.downloadAsync("r8", "http://127.0.0.1:${host.localPort}/file", "r8", 8, 0L, false) {}
            waitFor { states.any { it is DownloadState.Done } }
        }
        // The file must be exactly whole, so the kept part was replaced rather than appended to.
        assertEquals("whole", file.readText())
    }

    @Test fun cancellingStopsTheTransferAndLeavesNoFile() = runBlocking {
        // A host that takes the request and never answers keeps the transfer running (it keeps the connection it
        // takes: one collected would be closed, and the transfer would end in error)
        val taken = java.util.concurrent.ConcurrentLinkedQueue<java.net.Socket>()
        // Port 0 lets the system pick a free port, which is read back through localPort.
        ServerSocket(0).use { silent ->
            Thread { runCatching { taken += silent.accept() } }.start()
            manager.downloadAsync("r9", "http://127.0.0.1:${silent.localPort}/file", "r9", 9, 0L, false) {}
            // Waits until the service has queued r9 before the update, so the cancel meets a
            // transfer that is running.
            waitFor { service.isQueued("r9") }

            // The states that follow this updateRecord call must show Cancelling and then
            // Cancelled.
            manager.updateRecord("r9", "http://127.0.0.1:${silent.localPort}/file")

            waitFor { states.any { it is DownloadState.Cancelled } }
            // The whole state list must be Loading, Cancelling and Cancelled, with nothing else
            // and no Downloading between them.
            assertEquals(listOf(DownloadState.Loading("r9"), DownloadState.Cancelling("r9"), DownloadState.Cancelled("r9")), states.toList())
            assertFalse(service.isQueued("r9"))
            assertFalse(File(AppStorage.getFullBookDir(), "r9").exists())
        }
        // The taken sockets are closed only after the checks, so the transfer cannot end in error
        // before the cancel.
        taken.forEach { it.close() }
    }
}
