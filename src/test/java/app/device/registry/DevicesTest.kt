/*
 * Walks from login to Settings then Devices, where the device list opens as its own activity,
 * checks the seeded tablet's row, deactivates it, and confirms the dialog text and the server's
 * record. The main activity is built through a Robolectric controller so it can be paused while
 * the devices activity runs and resumed afterwards, after which the stored user id must still be
 * the patron's.
 */
package app.device.registry

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import velvitro.reader.base.view.StartDriver
import velvitro.reader.deactivateDevice.view.DeactivateActivity
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.AppPreferences

/** The patron's devices, from the main screen's More section: Settings > Devices lists the seeded tablet (dev-a). */
@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun thePatronsDevicesAreListedAndOneIsDeactivated() {
        // The controller is kept, not just the activity, so the test can pause and resume it
        // around the devices screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, driver.toMainScreen()).setup()
        driver.settle()
        main.get().loadViewByMenuId(R.id.nav_more)
        listOf(R.id.more_settings, R.id.settings_devices).forEach { main.get().findViewById<View>(it).performClick(); driver.settle(300) }
        // Pauses the main screen as happens when another activity comes to the front, then starts
        // the intent the Devices tap fired.
        main.pause()
        val devices = driver.start(DeactivateActivity::class.java, driver.nextStartedActivity()!!)
        driver.settle(300)
        val rows = devices.findViewById<RecyclerView>(R.id.recycleDevices)
        assertEquals(listOf("Tablet", "Active"), listOf(R.id.titleDevice, R.id.labelStatus).map { rows.getChildAt(0).findViewById<TextView>(it).text.toString() })

        rows.getChildAt(0).findViewById<View>(R.id.btnDeactivate).performClick()
        driver.settle()
        assertEquals(devices.getString(R.string.DEVICES_MANAGEMENT_CONFIRMATION),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // The row is gone from the adapter, and the server, queried for patron 1001 and the
        // library code, now holds dev-a as inactive.
        assertEquals(0, rows.adapter!!.itemCount)
        val server = runBlocking { GlobalContext.get().get<UserDevicesQuery>().fetchDevices("1001", "DIGITALBASELTD").first() }
        assertEquals(listOf("dev-a" to false), server.map { it.id to it.active })

        // Back on the settings, the patron is still the one logged in
        devices.onBackPressed()
        // Resumed after the devices screen closes, as on returning to it.
        main.resume()
        assertEquals("1001", AppPreferences.getInstance().userId)
    }
}
