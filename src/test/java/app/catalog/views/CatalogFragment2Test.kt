package app.catalog.views

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.toMainScreen
import app.challenges.views.BannerChallengeActiveFragment
import catalog.ui.CatalogAdapter
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity

@RunWith(RobolectricTestRunner::class)
class CatalogFragment2Test {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    private fun catalog(main: MainActivity) = main.sectionOnScreen() as CatalogFragment2

    /** The catalog's rows as the screen shows them: each row's title. */
    private fun titles(catalog: CatalogFragment2): List<String> {
        val adapter = catalog.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as CatalogAdapter
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(FrameLayout(driver.app), 0)
            adapter.onBindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.catalogTitle).text.toString()
        }
    }

    private fun mainScreen(intent: android.content.Intent) = driver.start(MainActivity::class.java, intent).also { driver.settle() }

    @Test fun theServersCollectionsShowAndTheSavedCopyWhenTheServerIsGone() {
        val toMain = driver.toMainScreen()
        assertEquals(listOf("New arrivals", "Top ten"), titles(catalog(mainScreen(toMain))))

        StubServer.stop()
        assertEquals(listOf("New arrivals", "Top ten"), titles(catalog(mainScreen(toMain))))
    }

    @Test fun theConfiguredBannerAndTheActiveChallengeTakeTurns() {
        val catalog = catalog(mainScreen(driver.toMainScreen()))
        val carousel = catalog.childFragmentManager.fragments.filterIsInstance<BannerCarouselFragment>().single()
        val pager = carousel.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.banner_viewpager)
        val pages = pager.adapter as BannerCarouselFragment.BannerPagerAdapter
        assertEquals(2, pages.itemCount)
        assertTrue(pages.createFragment(0) is BannerChallengeActiveFragment)
        assertTrue(pages.createFragment(1) is BannerItemFragment)
        // The configuration's bannerTime (5 s) moves the carousel on by itself
        assertEquals(0, pager.currentItem)
        driver.settle(5600)
        assertEquals(1, pager.currentItem)
    }
}
