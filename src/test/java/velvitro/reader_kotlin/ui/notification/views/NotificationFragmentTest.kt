package velvitro.reader_kotlin.ui.notification.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import stubserver.addNotifications
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.view.tapMenu
import stubserver.StubServer
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import kotlin.concurrent.thread

/** The notifications section of the seeded reader (patron 1001): n1 and n2 unread, n3 read. */
@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity
    private lateinit var toMain: android.content.Intent

    @Before fun setUp() {
        driver = StartDriver()
        toMain = driver.toMainScreen()
        main = driver.start(MainActivity::class.java, toMain)
        driver.settle()
        main.findViewById<View>(R.id.nav_notifications).performClick()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    private fun rows(): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.notification_list)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    private fun titles() = rows().map { it.findViewById<TextView>(R.id.notification_title).text.toString() }

    private fun unread() = main.findViewById<TextView>(R.id.notification_unread).text.toString()

    private fun open(title: String) {
        rows().first { it.findViewById<TextView>(R.id.notification_title).text == title }.performClick()
        driver.settle(300)
    }

    @Test fun notificationsAreListedAndOneOpenedIsReadAndOneDeletedIsGone() {
        driver.waitFor { titles().size == 3 && unread() == "2 unread" }
        assertEquals(listOf("Your hold is waiting", "Due soon", "New arrivals"), titles())
        assertEquals("2 unread", unread())

        // Opened, it shows its text; back on the list one fewer is unread
        open("Your hold is waiting")
        assertEquals("A Year of Small Gardens can be borrowed now.",
            main.sectionOnScreen().requireView().findViewById<TextView>(R.id.notification_body).text.toString())
        main.onBackPressed()
        driver.waitFor { unread() == "1 unread" }
        assertEquals("1 unread", unread())

        // Deleted from its screen, it is gone from the list and from the server
        open("Due soon")
        main.findViewById<View>(R.id.notification_delete).performClick()
        driver.waitFor { titles() == listOf("Your hold is waiting", "New arrivals") }
        assertEquals(listOf("Your hold is waiting", "New arrivals"), titles())
        assertEquals("0 unread", unread())
    }

    /** More notifications than a page (27): the list asks for the next page at its end and shows them all, again after one was opened. */
    @Test fun theNotificationsPageOnAtTheEndOfTheList() {
        addNotifications("1001", 24)
        main.tapMenu(R.id.nav_catalog)
        main.tapMenu(R.id.nav_notifications)
        val list = main.findViewById<RecyclerView>(R.id.notification_list)
        driver.waitFor { list.adapter!!.itemCount == 20 }
        list.scrollToPosition(19)
        driver.waitFor { list.adapter!!.itemCount == 27 }
        // One opened and closed before the end was seen: the list shows the first page again and pages on
        open(titles().first())
        main.onBackPressed()
        driver.waitFor { list.adapter!!.itemCount == 20 }
        list.scrollToPosition(0)
        driver.settle(300)
        list.scrollToPosition(19)
        driver.waitFor { list.adapter!!.itemCount == 27 }
        list.scrollToPosition(26)
        driver.settle(300)
        assertEquals(27, list.adapter!!.itemCount)
        assertEquals("Notice 24", titles().last())
    }

    /** With the server out of reach, the app started again reads the unread count the list last showed (one opened is read). */
    @Test fun theUnreadCountReadsTheSameWithTheServerOutOfReach() {
        driver.waitFor { titles().size == 3 && unread() == "2 unread" }
        open("Your hold is waiting")
        main.onBackPressed()
        driver.waitFor { unread() == "1 unread" }
        assertEquals("1 unread", unread())

        StubServer.stop()
        // The port stays taken (another checkout's server would answer on it) and every call on it is dropped
        val gone = ServerSocket(StubServer.PORT, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) { while (!gone.isClosed) runCatching { gone.accept().close() } }
        try {
            main = driver.start(MainActivity::class.java, toMain)
            main.tapMenu(R.id.nav_notifications)
            driver.waitFor { unread().isNotEmpty() }
            assertEquals("1 unread", unread())
        } finally {
            gone.close()
        }
    }
}
