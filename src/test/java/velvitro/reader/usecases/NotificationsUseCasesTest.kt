package velvitro.reader.usecases

import app.catalog.loggedIn
import app.core.usecases.GetUnreadNotificationsUseCase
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
class NotificationsUseCasesTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver().loggedIn()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun thePatronsNotificationsAreListedWithTheUnreadCountWhichFallsWhenOneIsRead() = runBlocking {
        val koin = GlobalContext.get()
        val listed = koin.get<GetPagedItemsUseCase>().getPagedItems(0, 20).first()
        assertEquals(listOf("Your hold is waiting", "Due soon", "New arrivals"), listed.map { it.title })
        assertEquals(2, koin.get<GetCountUseCase>().getCount().first())

        koin.get<GetUnreadNotificationsUseCase>().markAsRead(listed.take(1)).first()

        assertEquals(1, koin.get<GetCountUseCase>().getCount().first())
    }
}
