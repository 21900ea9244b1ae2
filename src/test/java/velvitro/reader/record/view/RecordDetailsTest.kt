/*
 * Drives the main screen through StartDriver to the record card of a catalog title, waits until
 * the card's lists are filled, and compares each list's rows with the expected texts. The rows
 * helper reads the text of every row of a RecyclerView, so each wait must come before its asserts:
 * a row with no bound view holder would fail on the null holder. After the first record, a related
 * record is opened from the carousel, back is pressed twice, and a serial's items are checked.
 */
package velvitro.reader.record.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity

/** A record tapped in the catalog shows its subjects, experiences, items, reviews and related records. */
@RunWith(RobolectricTestRunner::class)
class RecordDetailsTest {
    /**
     * One driver per test instance; tearDown stops it and then stops Koin, clearing the global
     * Koin context so the next test's start can build its own.
     */
    private val driver = StartDriver()

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * Reads every row of the RecyclerView [id] as its TextView's text. A list that is not VISIBLE
     * counts as empty, which is how copys_recycle_view yields an empty list for a record without
     * items. Each position must have a bound view holder, or the !! throws.
     */
    private fun RecordInfoFragment.rows(id: Int): List<String> {
        val list = requireView().findViewById<RecyclerView>(id)
        if (list.visibility != View.VISIBLE) return emptyList()
        return (0 until list.adapter!!.itemCount).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
    }

    @Test fun aRecordShowsItsDetailsAndItsRelatedRecordsOpen() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen())
        val card = main.tapCatalogTitle(driver, "The Harbour Lights")
        // All four lists fill after the card shows, so the test waits on their sizes before
        // reading them, to avoid half-filled adapters.
        driver.waitFor { card.rows(R.id.rvCarousel).size == 2 && card.requireView().findViewById<RecyclerView>(R.id.carousel_review).adapter!!.itemCount == 2 && card.rows(R.id.rvAssociatedExperiences).size == 1
            && card.rows(R.id.subjetcs_recycle_view).isNotEmpty() }

        // The header shows the author and the description; the list under it only what the header does not
        assertEquals(listOf("EPUB"), card.rows(R.id.details_recycle_view))
        assertEquals(listOf("Lighthouses", "The sea"), card.rows(R.id.subjetcs_recycle_view))
        assertEquals(listOf("A night at the lamp"), card.rows(R.id.rvAssociatedExperiences))
        assertEquals(listOf("A Year of Small Gardens", "The Quiet Engine"), card.rows(R.id.rvCarousel))
        assertEquals(emptyList<String>(), card.rows(R.id.copys_recycle_view))
        card.requireView().findViewById<View>(R.id.bt_show_more).performClick()
        driver.settle(300)
        val reviews = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(listOf("Ada (5/5): I read it twice.", "Ben (4/5): Calm and bright."), (0 until reviews.count).map { reviews.adapter.getItem(it).toString() })

        // A related record opens on a tap; a serial lists its items
        val related = card.requireView().findViewById<RecyclerView>(R.id.rvCarousel)
        related.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Looks the card up again through main rather than reusing card, and waits until it
        // reports r2 together with r2's subjects.
        driver.waitFor { main.openedRecordId == "r2" && main.recordCard()?.rows(R.id.subjetcs_recycle_view) == listOf("Gardening") }
        assertEquals(listOf("Gardening"), main.recordCard()!!.rows(R.id.subjetcs_recycle_view))
        // Back is pressed twice before the catalog is searched again.
        main.onBackPressed()
        main.onBackPressed()
        driver.settle(300)
        val serial = main.tapCatalogTitle(driver, "Library Talks")
        driver.waitFor { serial.rows(R.id.copys_recycle_view).size == 2 }
        assertEquals(listOf("Episode 1: Opening hours", "Episode 2: New shelves"), serial.rows(R.id.copys_recycle_view))
    }
}
