package velvitro.reader.main.view

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.StartDriver
import velvitro.reader.utils.alarms.Alarm

/** The main screen of a patron whose session is in place (the session a login leaves: patron, user, password, token). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
        driver.sessionInPlace()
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

    /** A list link reaching the running screen over an open record shows the catalog, the record closed. */
    @Test fun aListLinkClosesTheOpenRecordAndShowsTheCatalog() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/opac?id=4242"))).setup()
        driver.settle()
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/opac/list/7")))
        assertNull(main.get().openedRecordId)
        assertEquals(MainActivity.Section.CATALOG, main.get().currentSection)
        assertFalse(main.get().sectionOnScreen().hasSecondaryFragment())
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
}
