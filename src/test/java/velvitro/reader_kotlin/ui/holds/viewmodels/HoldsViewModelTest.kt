package velvitro.reader_kotlin.ui.holds.viewmodels

import android.widget.FrameLayout
import android.widget.TextView
import app.catalog.loggedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver

/** Job 12: the holds list (the adapter HoldsLoadingBinding gives its list) shows the logged-in patron's holds. */
@RunWith(RobolectricTestRunner::class)
class HoldsViewModelTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver().loggedIn()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun theHoldsListShowsThePatronsHoldsFromTheServer() {
        val adapter = GlobalContext.get().get<HoldsViewModel>().adapter
        driver.settle()
        assertEquals(1, adapter.itemCount)
        val row = adapter.createViewHolder(FrameLayout(driver.app), 0).also { adapter.bindViewHolder(it, 0) }
        assertEquals("A Year of Small Gardens", (row.itemView as TextView).text.toString())
    }
}
