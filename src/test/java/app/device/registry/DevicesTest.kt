package app.device.registry

import app.catalog.loggedIn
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

@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver().loggedIn()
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
