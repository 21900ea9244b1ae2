package velvitro.reader_kotlin.ui.history.viewmodels

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.data.source.LibraryApi
import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import velvitro.reader.base.view.AppDatabase
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.widgets.ButtonView

/** The history section of the main screen after the seeded patron logs in: checkouts 401 (r3) and 402 (r2). */
@RunWith(RobolectricTestRunner::class)
class HistoryViewModelTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
        main = driver.start(MainActivity::class.java, driver.toMainScreen())
        driver.settle()
        openHistory()
        driver.waitFor { rows().size == 2 && rows().all { it.findViewById<View>(R.id.history_button).visibility == View.VISIBLE } }
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** The way in: the bottom menu's More item, then its history row. */
    private fun openHistory() {
        main.findViewById<View>(R.id.nav_more).performClick()
        main.findViewById<View>(R.id.more_history).performClick()
    }

    private fun rows(): List<View> {
        val list = main.sectionOnScreen().requireView().findViewById<RecyclerView>(R.id.historyList)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    @Test fun historyPagesAndHidesAnEntry() {
        rows()[0].findViewById<View>(R.id.delete_history).performClick()
        driver.settle(300)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitFor { rows().size == 1 }
        assertEquals(1, rows().size)

        // A second look at the history no longer brings it
        openHistory()
        driver.settle()
        assertEquals(1, rows().size)
    }

    @Test fun hideAllAsksToConfirmThenTheHistoryIsEmpty() {
        main.findViewById<View>(R.id.history_hide_all).performClick()
        driver.settle(300)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.waitFor { rows().isEmpty() }
        assertEquals(View.VISIBLE, main.sectionOnScreen().requireView().findViewById<View>(R.id.emptyView).visibility)
        assertEquals(0, runBlocking { GlobalContext.get().get<LibraryApi>().getCheckouts(0, 20) }.size)
    }

    @Test fun borrowingAgainFromHistoryAddsALoan() {
        // r3's copy is free: its row's button borrows it, and the app goes to the bookshelf
        rows().first { it.findViewById<TextView>(R.id.history_title).text == "Maps of the Old Coast" }
            .findViewById<View>(R.id.history_button).performClick()
        driver.waitFor { AppDatabase.getInstance(main).getLoanDao().getAll().any { it.recordId == "r3" } }
        assertEquals(MainActivity.Section.BOOKSHELF, main.currentSection)
        assertEquals(listOf("r1", "r3"), AppDatabase.getInstance(main).getLoanDao().getAll().map { it.recordId }.sorted())
    }

    @Test fun aTitleWithNoFreeCopyIsHeldFromItsHistoryRow() {
        // r2's one copy is on loan to another patron; the patron's earlier hold on it (701) is cancelled first
        val api = GlobalContext.get().get<LibraryApi>()
        runBlocking { api.cancelHold("701") }
        fun button() = rows().first { it.findViewById<TextView>(R.id.history_title).text == "A Year of Small Gardens" }
            .findViewById<ButtonView>(R.id.history_button)
        assertEquals(ButtonView.Type.HOLD.value, button().typeButton)
        button().performClick()
        driver.waitFor { button().typeButton == ButtonView.Type.ALREADY_HOLD.value }
        assertEquals(listOf("r2"), runBlocking { api.getRecordsPage(0, 20) }.map { it.recordId })
        // The answer: a message, and the row now shows the title on hold
        assertEquals(main.getString(R.string.HISTORY_BUTTON_ON_HOLD), button().text)
        assertEquals(main.getString(R.string.HISTORY_HOLD_REQUESTED), main.findViewById<TextView>(R.id.snackbar_text).text)
    }
}
