package velvitro.reader_kotlin.ui.favorites

import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader.record.view.RecordScreen
import velvitro.reader_kotlin.ui.favorites.viewmodels.FavoritesViewModel

/** Job 13: the seeded reader (favourites r2, r4) marks and unmarks a record on its card; the favourites list follows. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest : KoinComponent {
    private val driver = StartDriver()

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aFavouriteAddedOnTheRecordCardIsListedAndRemoved() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen())
        main.openRecord("r3", RegisterView.CATALOG)
        driver.settle()
        val card = (main.sectionOnScreen().childFragmentManager.findFragmentByTag(RecordScreen.TAG) as RecordScreen).recordInfo
        val favourites = get<FavoritesViewModel>()
        fun listed(): List<String> {
            favourites.loadFavorites()
            driver.settle()
            return favourites.favorites.value!!.map { it.id }
        }

        card.onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))
        driver.settle()
        assertEquals(listOf("r2", "r4", "r3"), listed())

        card.onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))
        driver.settle()
        assertEquals(listOf("r2", "r4"), listed())

        favourites.removeFavorite(favourites.favorites.value!!.first())
        driver.settle()
        assertEquals(listOf("r4"), favourites.favorites.value!!.map { it.id })
        assertEquals(listOf("r4"), listed())
    }
}
