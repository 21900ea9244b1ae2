package app.data.repository

import app.catalog.loggedIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver

@RunWith(RobolectricTestRunner::class)
class FavoritesTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aRemovedFavouriteLeavesTheFavouritesPage() = runBlocking {
        val repository = get<ReaderRepository>()
        assertEquals(listOf("r2", "r4"), repository.getFavorites("1001", 0, 20).first().records.map { it.id })

        repository.removeFavoriteRecord("1001", "r2").first()

        assertEquals(listOf("r4"), repository.getFavorites("1001", 0, 20).first().records.map { it.id })
    }
}
