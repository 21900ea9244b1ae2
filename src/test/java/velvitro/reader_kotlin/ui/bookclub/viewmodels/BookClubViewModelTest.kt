package velvitro.reader_kotlin.ui.bookclub.viewmodels

import app.catalog.loggedIn
import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader_kotlin.data.toLibraryItem
import velvitro.reader_kotlin.ui.visualizations.viewmodels.ItemViewModel

/** Job 37 (the promo code is ValidateCodeViewModelTest's): the history of visualizations and the book club's URL. */
@RunWith(RobolectricTestRunner::class)
class BookClubViewModelTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver().loggedIn()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun theHistoryOfVisualizationsIsListedAndTheBookClubOpensWithAToken() {
        val history = runBlocking { GlobalContext.get().get<ReaderRepository>().getVisualizations(0, 20).first() }
        val rows = history.map { ItemViewModel().apply { bind(it.toLibraryItem()) } }
        assertEquals(listOf("Night Trains", "Maps of the Old Coast"), rows.map { it.title.value })
        assertEquals("PDF", rows[1].format.value)

        val bookClub = GlobalContext.get().get<BookClubViewModel>()
        bookClub.loadBookClub()
        driver.settle()
        assertTrue(bookClub.bookClubUrl.value!!, bookClub.bookClubUrl.value!!.matches(Regex("http://127.0.0.1:\\d+/web/bookclub\\?token=.+")))
    }
}
