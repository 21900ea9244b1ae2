package app.device.registry

import android.content.Intent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        driver.logIn(driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!), "reader", "reader123")
        driver.nextStartedActivity()!!
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun thePatronsDevicesAreListedAndOneIsDeactivated() = runBlocking {
        val devices = GlobalContext.get().get<UserDevicesQuery>()
        val listed = devices.fetchDevices("1001", "DIGITALBASELTD").first()
        assertEquals(listOf("dev-a" to true), listed.map { it.id to it.active })

        GlobalContext.get().get<DeviceRegisterCommand>().registerDevice(listed.single()).first()

        assertEquals(listOf("dev-a" to false), devices.fetchDevices("1001", "DIGITALBASELTD").first().map { it.id to it.active })
    }
}
