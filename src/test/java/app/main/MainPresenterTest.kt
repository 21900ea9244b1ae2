package app.main

import app.core.bookmark.model.request.BookmarkRequest
import app.quanerel.sync.AudiobookSession
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.App
import velvitro.reader.base.view.forgetAppSingletons
import velvitro.reader.main.view.MainNavigator
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MainPresenterTest {
    private lateinit var session: AudiobookSession
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainNavigator::class.java)) { _, _, _ -> null } as MainNavigator

    @Before fun setUp() {
        session = AudiobookSession()
    }

    @After fun tearDown() {
        session.stop()
        stopKoin()
        forgetAppSingletons()
    }

    private fun serverBookmarks(): List<String> = session.http.newCall(Request.Builder()
        .url("${session.base}/api/v1/media/m1/bookmarks?userId=1001").build()).execute()
        .use { body -> JSONArray(body.body!!.string()).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("id") } } }

    // Bookmarks made or deleted offline wait in the Bookmark table; the sync sends the adds and the deletes
    @Test fun pendingBookmarksAreSentAndPendingDeletesRemovedOnTheServer() {
        session.http.newCall(Request.Builder().url("${session.base}/api/v1/media/m1/bookmarks")
            .post("""{"id":"old","userId":"1001","chapter":1,"cueTime":40}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        val dao = App.getInstance().bookmarkDao
        dao.save(BookmarkRequest("new", "At the storm", "m1", "1001", 2, 95, true, false, null))
        dao.save(BookmarkRequest("old", "", "m1", "1001", 1, 40, false, true, null))
        dao.save(BookmarkRequest("kept", "", "m1", "1001", 1, 10, false, false, null))

        MainPresenter(navigator).syncLocalRecords()

        assertTrue(session.waitFor { serverBookmarks() == listOf("new") })
        assertEquals(listOf("new"), serverBookmarks())
    }
}
