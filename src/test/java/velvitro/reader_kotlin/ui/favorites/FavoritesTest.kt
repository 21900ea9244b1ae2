/*
 * Exercises favourites through the main screen. A title's card toggles its favourite from the
 * options menu, and the lists tab shows the favourites and removes one. After each tap the test
 * waits on the favourites read back through GetFavoritesUseCase, so the checks rest on stored data
 * and not only on the views.
 */
package velvitro.reader_kotlin.ui.favorites

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog.toMainScreen
import app.core.usecases.favorites.GetFavoritesUseCase
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import velvitro.reader.record.view.openListsTab
import velvitro.reader.record.view.showsFavourite
import velvitro.reader.record.view.tapCatalogTitle
import velvitro.reader.record.view.waitFor
import velvitro.reader.record.view.withText

/** The seeded reader (favourites r2, r4) marks and unmarks titles on their cards, and lists and removes them. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest : KoinComponent {
    private val driver = StartDriver()

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * Takes the first value the use case's flow emits for patron 1001, blocking the test thread
     * until it arrives, and keeps the record ids in the order returned.
     */
    private fun favourites() = runBlocking { get<GetFavoritesUseCase>().execute("1001", 0, 20).first().records.map { it.id } }

    @Test fun theCardKnowsAFavouriteAndTheFavouritesAreListedAndRemoved() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen())
        // r4 is a favourite already: the card's tap takes it out; r3's makes it one
        val engine = main.tapCatalogTitle(driver, "The Quiet Engine")
        // Waiting until the card shows the favourite makes the menu tap a removal rather than an
        // addition.
        driver.waitFor { engine.showsFavourite() }
        engine.onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))
        // With r4 removed, only r2 remains; the assert then repeats the read the wait has already
        // seen.
        driver.waitFor { favourites() == listOf("r2") }
        assertEquals(listOf("r2"), favourites())
        main.onBackPressed()
        // Marking r3 from its card brings the favourites to r2 and r3.
        main.tapCatalogTitle(driver, "Maps of the Old Coast").onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))
        driver.waitFor { favourites() == listOf("r2", "r3") }
        main.onBackPressed()

        // More, Lists: the favourites' title opens them all, where one is removed
        val ownLists = main.openListsTab(driver, 0).requireView()
        // Both favourites must be on the tab before its title is opened.
        driver.waitFor { ownLists.findViewById<RecyclerView>(R.id.favorites).adapter!!.itemCount == 2 }
        ownLists.findViewById<View>(R.id.favorites_title).performClick()
        driver.waitFor { main.sectionOnScreen().view?.withText(R.id.favorite_title, "A Year of Small Gardens") != null }
        // The title view sits inside its row, so its parent is the row that holds the remove
        // button.
        val gardens = main.sectionOnScreen().requireView().withText(R.id.favorite_title, "A Year of Small Gardens")!!.parent as View
        gardens.findViewById<View>(R.id.favorite_remove).performClick()
        driver.waitFor { main.sectionOnScreen().view?.withText(R.id.favorite_title, "A Year of Small Gardens") == null }
        // Of r2 and r3, removing "A Year of Small Gardens" leaves r3, so that title is r2's.
        assertEquals(listOf("r3"), favourites())
    }
}
