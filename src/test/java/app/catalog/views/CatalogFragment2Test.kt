package app.catalog.views

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.tapCatalogRecord
import app.catalog.toMainScreen
import app.challenges.views.BannerChallengeActiveFragment
import catalog.ui.CatalogAdapter
import es.velvitro.digitalbaseltd.R
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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
        assertEquals(listOf("New arrivals", "Top ten", "Readers' lists"), titles(catalog(mainScreen(toMain))))

        StubServer.stop()
        // The port stays taken (another checkout's server would answer on it) and every call on it is dropped
        val gone = ServerSocket(StubServer.PORT, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) { while (!gone.isClosed) runCatching { gone.accept().close() } }
        try {
            assertEquals(listOf("New arrivals", "Top ten", "Readers' lists"), titles(catalog(mainScreen(toMain))))
        } finally {
            gone.close()
        }
    }

    @Test fun theConfiguredBannerAndTheActiveChallengeTakeTurns() {
        val main = mainScreen(driver.toMainScreen())
        val catalog = catalog(main)
        val carousel = catalog.childFragmentManager.fragments.filterIsInstance<BannerCarouselFragment>().single()
        val pager = carousel.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.banner_viewpager)
        val pages = pager.adapter as BannerCarouselFragment.BannerPagerAdapter
        assertEquals(4, pages.itemCount)
        assertTrue(pages.createFragment(0) is BannerChallengeActiveFragment)
        assertTrue(pages.createFragment(1) is BannerItemFragment)
        // The configuration's bannerTime (5 s) moves the carousel on by itself
        assertEquals(0, pager.currentItem)
        driver.settle(5600)
        assertEquals(1, pager.currentItem)
        // A tap on the active challenge's info icon explains its kind
        carousel.childFragmentManager.fragments.filterIsInstance<BannerChallengeActiveFragment>().single()
            .requireView().findViewById<View>(R.id.challengeInfo).performClick()
        assertEquals(driver.app.getString(R.string.CHALLENGES_INFO_TYPE_CHECKOUTS),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // A tap on a configured banner opens what its link names: a web page outside the app, or a record
        carousel.childFragmentManager.fragments.filterIsInstance<BannerItemFragment>()
            .forEach { it.requireView().findViewById<ViewGroup>(R.id.container_image).getChildAt(0).performClick() }
        assertEquals("http://127.0.0.1:${StubServer.PORT}/web/news", shadowOf(driver.app).nextStartedActivity.dataString)
        assertEquals("r1", main.openedRecordId)
    }

    /** A title opened from the catalog and closed again leaves the catalog as it was, its banner carousel shown. */
    @Test fun aRecordClosedOverTheCatalogLeavesItsBannerShown() {
        val main = mainScreen(driver.toMainScreen())
        val carousel = catalog(main).childFragmentManager.fragments.filterIsInstance<BannerCarouselFragment>().single()
        main.tapCatalogRecord(0, 0)
        driver.settle()
        assertEquals("r1", main.openedRecordId)

        main.onBackPressed()
        driver.settle(3000)   // the catalog shown again reloads its banner
        assertEquals(listOf(carousel), catalog(main).childFragmentManager.fragments)
        assertEquals(View.VISIBLE, catalog(main).requireView().findViewById<View>(R.id.main_frame).visibility)
    }
}
