package velvitro.reader.main.view

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.databinding.notification.Notifications
import app.databinding.notification.Notifier
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.App
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.record.view.tapMenu
import velvitro.reader.utils.alarms.Alarm
import velvitro.reader_kotlin.ui.lists.views.UserListDetailFragment
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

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

    /** A list link reaching the running screen over an open record shows the list over the catalog, the record closed. */
    @Test fun aListLinkClosesTheOpenRecordAndShowsTheList() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/opac?id=4242"))).setup()
        driver.settle()
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/opac/list/12")))
        assertNull(main.get().openedRecordId)
        assertEquals(MainActivity.Section.CATALOG, main.get().currentSection)
        val list = main.get().sectionOnScreen().childFragmentManager.findFragmentByTag(UserListDetailFragment.TAG)!!.requireView()
        driver.waitFor { list.findViewById<TextView>(R.id.list_detail_name).text.isNotEmpty() }
        assertEquals("Trains", list.findViewById<TextView>(R.id.list_detail_name).text.toString())
        assertTrue(list.isShown)
    }

    /** From the launcher (a session stored) the bottom menu shows on each section it opens. */
    @Test fun theMenuShowsOnEverySection() {
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val main = driver.start(MainActivity::class.java, driver.nextStartedActivity()!!)
        driver.settle()
        val sections = listOf(R.id.nav_bookshelf to MainActivity.Section.BOOKSHELF, R.id.nav_notifications to MainActivity.Section.NOTIFICATIONS,
            R.id.nav_account to MainActivity.Section.ACCOUNT, R.id.nav_more to MainActivity.Section.MORE, R.id.nav_catalog to MainActivity.Section.CATALOG)
        for ((item, section) in sections) {
            main.tapMenu(item)   // the menu shows (the tap needs it shown)
            assertEquals(section, main.currentSection)
        }
        assertTrue(main.findViewById<View>(R.id.main_navigation).isShown)
    }

    /** A notification tapped while the app is not running shows its section with the menu; after a logout, the login. */
    @Test fun aNotificationTappedWhileTheAppIsNotRunningShowsItsSectionOrTheLogin() {
        val news = Notifier(driver.app).buildNotification(Notifications.Kind.NOTIFICATION_NORMAL, "News", "New titles are in")
        val main = driver.start(MainActivity::class.java, shadowOf(news.contentIntent).savedIntent)
        driver.waitFor { main.findViewById<View>(R.id.nav_notifications)?.isShown == true }
        assertEquals(MainActivity.Section.NOTIFICATIONS, main.currentSection)
        assertTrue(main.findViewById<View>(R.id.nav_notifications).isShown)

        App.resetUserSession()   // the reminder's alarm outlives the logout
        Alarm().onReceive(driver.app, Intent().putExtra("intent_notification_description", "Read").putExtra("intent_notification_reminder", true))
        val reminder = driver.app.getSystemService(NotificationManager::class.java).let { shadowOf(it).allNotifications.last() }
        driver.start(MainActivity::class.java, shadowOf(reminder.contentIntent).savedIntent)
        assertEquals(LoginActivity::class.java.name, driver.nextStartedActivity()!!.component!!.className)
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
