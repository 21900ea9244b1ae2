/*
 * Checks that the audiobook download engine ends with an error, and writes nothing, when it is
 * given a licence the server does not accept. borrow logs in over OkHttp, checks out record r4 for
 * patron 1001 and keeps the licence id of the loan's audiobook; stop shuts StubServer after each
 * test. The test then initialises AudioEngine, points its download root at a folder under
 * filesDir, listens for the content's error events and submits a request with an altered licence.
 */
package io.audioengine.mobile

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DownloadTest {
    private val base = "http://127.0.0.1:${StubServer.PORT}/opac/api/v2/"
    private lateinit var license: String

    // The seeded patron borrows the seeded audiobook (record r4, content ab-100, three chapters)
    @Before fun borrow() {
        StubServer.start()
        val http = OkHttpClient()
        val login = FormBody.Builder().add("userId", "reader").add("password", "reader123").build()
        val token = http.newCall(Request.Builder().url(base + "login").post(login).build()).execute()
            .use { JSONObject(it.body!!.string()).getString("token") }
        // Sends the bearer token on every call. With post it adds patronId as a form body,
        // otherwise the call is a GET, and the reply body is parsed as a JSON object.
        fun call(path: String, post: Boolean) = http.newCall(Request.Builder().url(base + path).header("Authorization", "Bearer $token")
            .apply { if (post) post(FormBody.Builder().add("patronId", "1001").build()) }.build()).execute().use { JSONObject(it.body!!.string()) }
        val loanId = call("records/r4/checkout", true).getString("id")
        license = call("checkouts/$loanId/audiobook", false).getJSONObject("checkout").getString("license_id")
    }

    @After fun stop() = StubServer.stop()

    @Test fun aLicenceTheServerRefusesEndsWithTheNoAccessErrorAndNoFiles() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AudioEngine.init(context, "session-1", LogLevel.VERBOSE)
        val engine = AudioEngine.getInstance().downloadEngine
        val root = File(context.filesDir, "audio")
        engine.setDownloadRoot(root.path)
        val errors = CopyOnWriteArrayList<Int>()
        val failed = CountDownLatch(1)
        // The latch counts down on the first error event. Codes go into a CopyOnWriteArrayList, so
        // the ones the subscriber adds are seen by the asserting thread.
        engine.events("ab-100").filter { it.isError }.subscribe { errors.add(it.code); failed.countDown() }

        // The licence id is prefixed with not-, so it no longer matches the one the checkout
        // returned.
        engine.submit(DownloadRequest("ab-100", 0, 1, "not-$license", DownloadRequest.Action.START, DownloadRequest.Type.TO_END_WRAP, false))

        // The wait fails the test if no error arrives within 20 s.
        assertTrue(failed.await(20, TimeUnit.SECONDS))
        assertEquals(31053, errors.first())
        // No file is left under the download root at the path this request would fill.
        assertFalse(File(root, "ab-100/0_1").exists())
    }
}
