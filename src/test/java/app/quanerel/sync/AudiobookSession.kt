package app.quanerel.sync

import android.os.Looper
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import velvitro.reader.utils.AppPreferences
import velvitro.reader.utils.AppStorage
import java.io.File

/** Test helper: the seeded patron logged in to the stand-in server as the app keeps the session, and a loan of the seeded audiobook (record r4, content ab-100). */
class AudiobookSession {
    val base = "http://127.0.0.1:${StubServer.PORT}"
    val http = OkHttpClient()
    val token: String
    val loanId: String

    init {
        StubServer.start()
        val login = FormBody.Builder().add("userId", "reader").add("password", "reader123").build()
        token = http.newCall(Request.Builder().url("$base/opac/api/v2/login").post(login).build()).execute()
            .use { JSONObject(it.body!!.string()).getString("token") }
        AppPreferences.getInstance().saveUserId("1001")
        AppPreferences.getInstance().saveOtkToken(token)
        AppPreferences.getInstance().saveOtkTokenExpiredDate(System.currentTimeMillis() + 3600_000)
        loanId = call("/opac/api/v2/records/r4/checkout", FormBody.Builder().add("patronId", "1001").build()).getString("id")
    }

    fun call(path: String, post: FormBody? = null): JSONObject = http.newCall(Request.Builder().url(base + path)
        .header("Authorization", "Bearer $token").apply { if (post != null) post(post) }.build()).execute()
        .use { JSONObject(it.body!!.string()) }

    /** Stops the server and drops the files the test left in the app's storage (shared by every test of the run). */
    fun stop() {
        StubServer.stop()
        File(AppStorage.getResponseDir(), "downloads").deleteRecursively()
        AppStorage.getAudioDir().deleteRecursively()
    }

    /** Runs the main looper until the condition holds (background answers included), at most 20 s. */
    fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }
}
