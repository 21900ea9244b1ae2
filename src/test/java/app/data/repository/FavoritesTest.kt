package app.data.repository

import app.catalog.loggedIn
import app.core.usecases.favorites.GetFavoritesUseCase
import app.core.usecases.search.GetEmptySearchUseCase
import kotlinx.coroutines.Dispatchers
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
import velvitro.reader_kotlin.ui.lists.viewmodels.OwnUserListsViewModel

@RunWith(RobolectricTestRunner::class)
class FavoritesTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** The favourites strip of the own-lists screen, as its view model publishes it. */
    private fun favourites(): List<String> {
        val repository = get<ReaderRepository>()
        val lists = OwnUserListsViewModel(Dispatchers.Main, get(), get(), GetEmptySearchUseCase(repository), GetFavoritesUseCase(repository))
        lists.loadFavorites()
        driver.settle()
        return lists.favoriteRecords.value!!.map { it.id }
    }

    @Test fun aRemovedFavouriteLeavesTheFavouritesStrip() {
        assertEquals(listOf("r2", "r4"), favourites())

        runBlocking { get<ReaderRepository>().removeFavoriteRecord("1001", "r2").first() }

        assertEquals(listOf("r4"), favourites())
    }
}
