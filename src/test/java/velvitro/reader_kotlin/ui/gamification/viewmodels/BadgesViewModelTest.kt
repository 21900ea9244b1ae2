package velvitro.reader_kotlin.ui.gamification.viewmodels

import android.os.Looper
import app.catalog.loggedIn
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.StartDriver
import velvitro.reader.domain.gamification.StatisticsItem

@RunWith(RobolectricTestRunner::class)
class BadgesViewModelTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun badgesAndScoreComeFromTheServer() {
        // The seeded patron has borrowed three titles: one a week ago, two more than a month before
        val badges = get<BadgesViewModel>()
        badges.loadBadges()
        assertEquals(listOf("First loan" to 1, "Bookworm" to 3), await { badges.badges.value }.single().items.map { it.title to it.badgeValue })

        val score = get<ScoreDetailsViewModel>()
        val month = SimpleDateFormat("yyyy-MM", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(System.currentTimeMillis() - 7 * 86_400_000L))
        score.loadScoreDetails(month)
        val checkouts = await { score.scoreDetails.value }.single { it.icon == StatisticsItem.Kind.CHECKOUTS }
        assertEquals(1 to 10, checkouts.quantity to checkouts.points)
        score.loadRanking()
        val allTime = await { score.resumeAllTime.value }
        assertEquals(1 to 30, allTime.position to allTime.points)
    }

    private fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing came")
    }
}
