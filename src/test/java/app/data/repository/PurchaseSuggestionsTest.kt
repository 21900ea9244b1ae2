/*
 * Checks the patron's own purchase suggestions in the More section: both seeded suggestions shown
 * with their statuses, the waiting and bought toggles narrowing the list, and withdrawal through a
 * row's delete button. setUp logs in, starts the main screen and loads the More section by menu
 * id. Each step then polls until the row count changes, and the final state is read back through
 * ReaderRepository from Koin rather than from the screen.
 */
package app.data.repository

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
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
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity

/** From the main screen's More section: the patron's own purchase suggestions, kept to the statuses ticked. */
@RunWith(RobolectricTestRunner::class)
class PurchaseSuggestionsTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
        main = driver.start(MainActivity::class.java, driver.toMainScreen())
        driver.settle()
        main.loadViewByMenuId(R.id.nav_more)
        driver.settle(300)
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * Turns each direct child of the list container into "title status", for example "Tide Tables
     * Waiting"; children are read directly, so only rows actually attached are counted.
     */
    private fun rows() = main.findViewById<ViewGroup>(R.id.purchase_suggest_list).children.map { row ->
        listOf(R.id.purchase_suggest_title, R.id.purchase_suggest_status).joinToString(" ") { row.findViewById<TextView>(it).text }
    }.toList()

    @Test fun theOwnSuggestionsAreListedByStatusAndOneIsWithdrawn() {
        main.findViewById<View>(R.id.more_purchase_suggestions).performClick()
        driver.waitFor { rows().size == 2 }
        assertEquals(listOf("Tide Tables Waiting", "Salt Marsh Birds Bought"), rows())

        // Both statuses start ticked; this tap unticks waiting, leaving only the bought
        // suggestion.
        main.findViewById<View>(R.id.purchase_suggest_waiting).performClick()
        driver.waitFor { rows().size == 1 }
        assertEquals(listOf("Salt Marsh Birds Bought"), rows())
        // With no status ticked, none is listed
        main.findViewById<View>(R.id.purchase_suggest_bought).performClick()
        driver.waitFor { rows().isEmpty() }
        assertEquals(emptyList<String>(), rows())

        // Waiting is ticked again while bought stays unticked, so only the waiting suggestion
        // shows.
        main.findViewById<View>(R.id.purchase_suggest_waiting).performClick()
        driver.waitFor { rows().size == 1 }
        assertEquals(listOf("Tide Tables Waiting"), rows())
        main.findViewById<ViewGroup>(R.id.purchase_suggest_list).getChildAt(0).findViewById<View>(R.id.purchase_suggest_delete).performClick()
        driver.waitFor { rows().isEmpty() }
        // Takes the repository's first emission for patron 1001; only the bought suggestion
        // remains, showing the delete reached the data source.
        val left = runBlocking { GlobalContext.get().get<ReaderRepository>().getPurchaseSuggestions("1001", null).first() }
        assertEquals(listOf("Salt Marsh Birds"), left.map { it.title })
    }
}
