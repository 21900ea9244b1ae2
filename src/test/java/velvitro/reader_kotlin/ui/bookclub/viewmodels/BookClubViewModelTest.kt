/*
 * Starts MainActivity on the main screen and opens the More section in setUp, then drives two of
 * its entries. The visualizations list is read through rows, which joins each row's title and
 * format. Hiding the first row must leave only the second. Back then returns to More, and the book
 * club entry must load its WebView with a local /web/bookclub URL carrying a non-empty token.
 */
package velvitro.reader_kotlin.ui.bookclub.viewmodels

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.children
import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity

/** From the main screen's More section (the promo code is ValidateCodeViewModelTest's): the history of visualizations and the book club. */
@RunWith(RobolectricTestRunner::class)
class BookClubViewModelTest {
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
     * Each child of the ViewGroup becomes its title and format joined by a space; for example, the
     * second row reads Maps of the Old Coast PDF.
     */
    private fun rows() = main.findViewById<ViewGroup>(R.id.visualization_list).children.map { row ->
        listOf(R.id.visualization_title, R.id.visualization_format).joinToString(" ") { row.findViewById<TextView>(it).text }
    }.toList()

    @Test fun theHistoryOfVisualizationsIsListedAndHiddenAndTheBookClubOpensWithAToken() {
        main.findViewById<View>(R.id.more_visualizations).performClick()
        driver.waitFor { rows().size == 2 }
        assertEquals("Maps of the Old Coast PDF", rows()[1])
        main.findViewById<ViewGroup>(R.id.visualization_list).getChildAt(0).findViewById<View>(R.id.visualization_hide).performClick()
        driver.waitFor { rows().size == 1 }
        assertEquals(listOf("Maps of the Old Coast PDF"), rows())

        main.onBackPressed()
        main.findViewById<View>(R.id.more_book_club).performClick()
        val webView = main.sectionOnScreen().childFragmentManager.findFragmentByTag("BookClubFragment")!!.requireView().findViewById<WebView>(R.id.webview)
        driver.waitFor { shadowOf(webView).lastLoadedUrl != null }
        val url = shadowOf(webView).lastLoadedUrl
        // The regex accepts any port and any non-empty token, and the URL itself is the failure
        // message.
        assertTrue(url, url.matches(Regex("http://127.0.0.1:\\d+/web/bookclub\\?token=.+")))
    }
}
