package app.search.pager

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import app.catalog.loggedIn
import app.data.repository.ReaderRepository
import app.search.model.FilterOption
import app.search.model.SearchFilter
import es.velvitro.digitalbaseltd.R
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver

@RunWith(RobolectricTestRunner::class)
class SearchPagerAdapterTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun anOptionPickedOnAFilterPageNarrowsTheSearch() {
        val repository = get<ReaderRepository>()
        val all = runBlocking { repository.requestEmptySearch(20, "").first() }
        assertEquals(8, all.records!!.size)
        // The filter pages show the facets of the answer, one option per facet value
        val filters = all.facets!!.map { facet ->
            SearchFilter(facet.name, facet.values!!.map { FilterOption(it.id, it.name, it.count) })
        }
        var narrowed = emptyList<String>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = SearchPagerAdapter(activity.supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            filters, null, "", { _, option -> narrowed = runBlocking { repository.requestEmptySearch(20, option.id).first() }.records!!.map { it.id } })
        assertEquals("format", pager.getPageTitle(0))
        val page = pager.getItem(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val options = page.requireView().findViewById<RecyclerView>(R.id.recycleSearch)
        options.measure(0, 0); options.layout(0, 0, 1000, 2000)
        val pdf = filters[0].options.indexOfFirst { it.name == "PDF" }
        options.findViewHolderForAdapterPosition(pdf)!!.itemView.performClick()

        assertEquals(listOf("r3"), narrowed)
    }
}
