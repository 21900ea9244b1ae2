package velvitro.reader.main.view

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.StartDriver
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.utils.AppPreferences
import velvitro.reader.utils.alarms.Alarm
import java.net.HttpURLConnection
import java.net.URL

/** The main screen of a patron whose session is in place (the session a login leaves: patron, user, password, token). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var driver: StartDriver
    private var token = ""

    @Before fun setUp() {
        driver = StartDriver()
        token = JsonParser.parseString(call("POST", "/opac/api/v2/login", "userId=reader&password=reader123")).asJsonObject["token"].asString
        AppPreferences.getInstance().apply {
            saveClientLibrary(ClientLibrary().apply { clientId = "DIGITALBASELTD"; url = "http://127.0.0.1:8089" })
            saveUserId("1001")
            saveUserName("reader")
            saveActivateUserPassword("reader123")
            saveOtkToken(token)
            saveOtkTokenExpiredDate(System.currentTimeMillis() + 3_600_000)
        }
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aRecordLinkOpensTheRecord() {
        val main = driver.start(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/opac?id=4242")))
        driver.settle()
        assertEquals("4242", main.openedRecordId)
    }

    /** The reading reminder's alarm posts a notification; tapped, it takes the running screen back to its first section. */
    @Test fun theReminderNotificationClosesTheOpenRecordAndShowsTheFirstSection() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/opac?id=4242"))).setup()
        driver.settle()
        Alarm().onReceive(driver.app, Intent().putExtra("intent_notification_description", "Read").putExtra("intent_notification_reminder", true))
        val manager = driver.app.getSystemService(NotificationManager::class.java)
        main.newIntent(shadowOf(shadowOf(manager).allNotifications[0].contentIntent).savedIntent)   // MainActivity is singleTask
        assertNull(main.get().openedRecordId)
        assertEquals(MainActivity.Section.CATALOG, main.get().currentSection)
    }

    private fun connection(method: String, path: String) =
        (URL("http://127.0.0.1:8089$path").openConnection() as HttpURLConnection).apply {
            requestMethod = method
            setRequestProperty("Authorization", "Bearer $token")
        }

    private fun call(method: String, path: String, form: String): String = connection(method, path).run {
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(form.toByteArray()) }
        inputStream.bufferedReader().use { it.readText() }
    }
}
