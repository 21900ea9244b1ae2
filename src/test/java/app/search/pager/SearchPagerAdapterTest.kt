/*
 * Covers the search pager in two ways. Through the running app, tapping the author on a title card
 * opens a search whose pager has a results page followed by filter pages; picking a filter option
 * and then a result row opens the title again. In isolation, SearchPagerAdapter is built from the
 * facets the repository returns, and a click on an option must reach the adapter's callback. The
 * searchPage helper selects a page, finds the child fragment whose searchFilter argument equals
 * that index, forces its list to lay out and collects the bound rows.
 */
package app.search.pager

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.children
import androidx.viewpager.widget.PagerTabStrip
import androidx.viewpager.widget.ViewPager
import app.catalog.loggedIn
import app.catalog.tapCatalogRecord
import app.catalog.toMainScreen
import app.data.repository.ReaderRepository
import app.search.SearchFragment
import app.search.model.FilterOption
import app.search.model.SearchFilter
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.view.RecordScreen
import velvitro.reader.record.view.recordCard

@RunWith(RobolectricTestRunner::class)
class SearchPagerAdapterTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** The rows of a page of the search on screen (0: results, then the filter pages), as their texts. */
    private fun MainActivity.searchPage(page: Int): List<TextView> {
        // Returns an empty list while the search fragment is not attached yet, so waitFor can keep
        // polling until results arrive.
        val search = sectionOnScreen().childFragmentManager.findFragmentByTag(SearchFragment.TAG) ?: return emptyList()
        search.requireView().findViewById<ViewPager>(R.id.search_pager).currentItem = page
        // Pages are matched by the searchFilter argument each fragment carries, so 0 is the
        // results list and 1 onward are the filter pages.
        val list = search.childFragmentManager.fragments.firstOrNull { it.requireArguments().getInt("searchFilter") == page }
            ?.view?.findViewById<RecyclerView>(R.id.recycleSearch) ?: return emptyList()
        // Measuring and laying out into a 1000 by 2000 box makes the list bind view holders;
        // positions left unbound return null and are dropped by mapNotNull.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // A row is either a TextView itself or holds one under android.R.id.text1.
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .map { (it as? TextView) ?: it.findViewById(android.R.id.text1) }
    }

    /** The author tapped on a title's card is searched in the app; a filter page narrows the search, a row opens its title. */
    @Test fun theAuthorTappedOnACardIsSearchedInTheApp() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen()).also { driver.settle() }
        main.tapCatalogRecord(1, 0)   // Top ten: r3, by Ines Vale
        fun card() = (main.sectionOnScreen().childFragmentManager.findFragmentByTag(RecordScreen.TAG) as RecordScreen).recordInfo.requireView()
        // The author text fills in once the record's details load, so the test waits for the
        // expected name before tapping it.
        driver.waitFor { card().findViewById<TextView>(R.id.txtAutor).text.toString() == "Ines Vale" }
        card().findViewById<View>(R.id.txtAutor).performClick()

        driver.waitFor { main.searchPage(0).isNotEmpty() }
        assertEquals(listOf("Maps of the Old Coast"), main.searchPage(0).map { it.text.toString() })
        // The format page shows its single option with its count in brackets.
        assertEquals(listOf("PDF (1)"), main.searchPage(1).map { it.text.toString() })
        // The filter pages' titles read as words, as the tab strip shows them around the second one
        val pager = main.sectionOnScreen().childFragmentManager.findFragmentByTag(SearchFragment.TAG)!!.requireView()
            .findViewById<ViewPager>(R.id.search_pager).apply { setCurrentItem(2, false) }
        // With the pager moved to page 2 without animation, the tab strip's first three TextView
        // children hold the page titles checked below.
        val strip = pager.children.filterIsInstance<PagerTabStrip>().first()
        assertEquals(listOf("Format", "Language", "Type"), (0..2).map { (strip.getChildAt(it) as TextView).text.toString() })
        main.searchPage(1)[0].performClick()   // the format page's option: author and format
        driver.waitFor { main.searchPage(0).isNotEmpty() }
        (main.searchPage(0)[0].parent as View).performClick()
        driver.settle()
        // The row was clicked through its parent, the item view, because searchPage returns the
        // inner text view; the title opened is r3.
        assertEquals("r3", main.openedRecordId)

        // A name no title carries: the search says so
        (main.sectionOnScreen().childFragmentManager.findFragmentByTag(RecordScreen.TAG) as RecordScreen).search("\"Nobody Known\"", "author:")
        // The search above passes a quoted name and an author: prefix, and the expected
        // empty-result message joins the two.
        val search = main.sectionOnScreen().childFragmentManager.findFragmentByTag(SearchFragment.TAG)!!
        driver.waitFor { ((search.requireView() as ViewGroup).getChildAt(0) as TextView).text.isNotEmpty() }
        assertEquals("No title matches author:\"Nobody Known\"", ((search.requireView() as ViewGroup).getChildAt(0) as TextView).text.toString())
        // Back from the search: the card under it shows again, still the record open
        main.onBackPressed()
        // Back from the search, r3 is still the opened record and its card is shown again.
        assertEquals("r3", main.openedRecordId)
        assertTrue(main.recordCard()!!.requireView().isShown)
    }

    @Test fun anOptionPickedOnAFilterPageNarrowsTheSearch() {
        driver.loggedIn()
        val repository = get<ReaderRepository>()
        val all = runBlocking { repository.requestEmptySearch(20, "").first() }
        // The unfiltered search returns eight records, and the facets of that same answer become
        // the filter pages.
        assertEquals(8, all.records!!.size)
        // The filter pages show the facets of the answer, one option per facet value
        val filters = all.facets!!.map { facet ->
            SearchFilter(facet.name, facet.values!!.map { FilterOption(it.id, it.name, it.count) })
        }
        var narrowed = emptyList<String>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The last argument is the option callback: it runs a search with the picked option's id
        // and keeps the record ids for the assertion.
        val pager = SearchPagerAdapter(activity.supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            filters, null, "", { _, option -> narrowed = runBlocking { repository.requestEmptySearch(20, option.id).first() }.records!!.map { it.id } })
        assertEquals("Format", pager.getPageTitle(0))
        val page = pager.getItem(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val options = page.requireView().findViewById<RecyclerView>(R.id.recycleSearch)
        options.measure(0, 0); options.layout(0, 0, 1000, 2000)
        // The row's position equals the option's index in the first filter, since the page is
        // given the options in that order.
        val pdf = filters[0].options.indexOfFirst { it.name == "PDF" }
        options.findViewHolderForAdapterPosition(pdf)!!.itemView.performClick()

        assertEquals(listOf("r3"), narrowed)
    }
}
