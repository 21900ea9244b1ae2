package velvitro.reader.base.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.google.gson.JsonParser
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import es.velvitro.digitalbaseltd.R
import io.audioengine.mobile.AudioEngine
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.logOut.view.LogOutViewFragment
import velvitro.reader.utils.AppPreferences
import velvitro.reader.utils.instance.AppInstance
import velvitro.reader.utils.network.RetrofitClient
import java.net.HttpURLConnection
import java.net.URL

/**
 * Drives the app as a user would under Robolectric: the stand-in server runs, the launcher activity starts, and each
 * screen the app opens next is started in turn.
 */
class StartDriver {

    val app: App get() = ApplicationProvider.getApplicationContext()

    init {
        StubServer.start()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "es.velvitro.digitalbaseltd.androidx-startup")
    }

    /** Runs the main looper until the app starts another activity (background work included); null after the time out. */
    fun nextStartedActivity(timeoutMs: Long = 15000): Intent? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Runs the main looper for a while so background answers reach the screen. */
    fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until the condition holds or the time runs out; says whether it holds. */
    fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) settle(50)
        return condition()
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun logIn(activity: Activity, user: String, password: String) {
        activity.findViewById<EditText>(R.id.login_user).setText(user)
        activity.findViewById<EditText>(R.id.login_password).setText(password)
        activity.findViewById<Button>(R.id.login_button).performClick()
    }

    /** Puts in place the session a login leaves (patron, user, password, token) for the seeded reader; returns the token. */
    fun sessionInPlace(): String {
        val login = (URL("http://127.0.0.1:8089/opac/api/v2/login").openConnection() as HttpURLConnection).run {
            doOutput = true
            outputStream.use { it.write("userId=reader&password=reader123".toByteArray()) }
            inputStream.bufferedReader().use { it.readText() }
        }
        val token = JsonParser.parseString(login).asJsonObject["token"].asString
        AppPreferences.getInstance().apply {
            saveClientLibrary(ClientLibrary().apply { clientId = "DIGITALBASELTD"; url = "http://127.0.0.1:8089" })
            saveUserId("1001")
            saveUserName("reader")
            saveActivateUserPassword("reader123")
            saveOtkToken(token)
            saveOtkTokenExpiredDate(System.currentTimeMillis() + 3_600_000)
        }
        return token
    }

    fun stop() {
        StubServer.stop()
        forgetAppSingletons()
    }
}

/**
 * Robolectric makes a new App per test in one process: the app's singletons, made once per process on a real
 * device, are dropped so the next test's App builds them again on its own context.
 */
fun forgetAppSingletons() {
    fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
    (field(AppDatabase::class.java, "instance").get(null) as AppDatabase?)?.close()
    listOf(AppDatabase::class.java, AppPreferences::class.java, AppInstance::class.java, LogOutViewFragment::class.java, AudioEngine::class.java).forEach { field(it, "instance").set(null, null) }
    field(App::class.java, "currentActivity").set(null, null)
    RetrofitClient.reset()
}
