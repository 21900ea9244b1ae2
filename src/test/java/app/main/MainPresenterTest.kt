/*
 * Checks the bookmark sync run when the app starts with a stored session: locally pending adds
 * reach the stub server, pending deletes remove their server copies, and a second start sends
 * nothing again. The test seeds and reads server bookmarks with its own OkHttp client and writes
 * local rows through the app's bookmark DAO. Each start goes through the splash, which must open
 * the main screen and then nothing more. Both polling loops share one 20-second deadline.
 */
package app.main

import android.content.Intent
import app.core.bookmark.model.request.BookmarkRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import velvitro.reader.base.view.App
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class MainPresenterTest {
    private val driver = StartDriver()
    private val http = OkHttpClient()
    private val bookmarks = "http://127.0.0.1:${StubServer.PORT}/api/v1/media/m1/bookmarks"

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * GETs the bookmarks of user 1001 for media m1 and returns their ids in the server's order.
     */
    private fun serverBookmarks(): List<String> = http.newCall(Request.Builder().url("$bookmarks?userId=1001").build()).execute()
        .use { body -> JSONArray(body.body!!.string()).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("id") } } }

    /** The app started from its launcher with the stored session: the splash opens the main screen, and nothing after it. */
    private fun startWithStoredSession() {
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val next = driver.nextStartedActivity()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        driver.start(MainActivity::class.java, next)
        // No further activity within 2000 ms shows the main screen stays in front.
        assertEquals(null, driver.nextStartedActivity(2000))
    }

    // Bookmarks made or deleted offline wait in the Bookmark table; the start's sync sends the adds and the deletes once
    @Test fun pendingBookmarksAreSentOnceAndPendingDeletesRemovedOnTheServer() {
        // Seeds "old" on the server so the local pending delete for it has a copy to remove.
        http.newCall(Request.Builder().url(bookmarks)
            .post("""{"id":"old","userId":"1001","chapter":1,"cueTime":40}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        val dao = App.getInstance().bookmarkDao
        // The first flag is read back as isPendingUpload; "new" is pending upload, "old" carries
        // the other flag, which the test treats as a pending delete, and "kept" is neither.
        dao.save(BookmarkRequest("new", "At the storm", "m1", "1001", 2, 95, true, false, null))
        dao.save(BookmarkRequest("old", "", "m1", "1001", 1, 40, false, true, null))
        dao.save(BookmarkRequest("kept", "", "m1", "1001", 1, 10, false, false, null))

        driver.sessionInPlace()
        startWithStoredSession()
        // One deadline covers both waits, so the whole sync must finish within 20 seconds.
        val end = System.currentTimeMillis() + 20000
        while (serverBookmarks() != listOf("new") && System.currentTimeMillis() < end) driver.settle(50)
        assertEquals(listOf("new"), serverBookmarks())
        // Waits until no local row is pending; "old" must also leave the table, as the final list
        // holds only "kept" and "new".
        while (dao.all.any { it.isPendingUpload || it.isPendingDelete } && System.currentTimeMillis() < end) driver.settle(50)
        assertEquals(listOf("kept" to false, "new" to false), dao.all.map { it.bookmarkId to it.isPendingUpload }.sortedBy { it.first })

        // Removed on the server since: the next start sends nothing again
        http.newCall(Request.Builder().url("$bookmarks/new").delete().build()).execute().close()
        // "new" is no longer pending locally, so this start must not upload it again and the
        // server stays empty.
        startWithStoredSession()
        driver.settle()
        assertEquals(emptyList<String>(), serverBookmarks())
    }
}
