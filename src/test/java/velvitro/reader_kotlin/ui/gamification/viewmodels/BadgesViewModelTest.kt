/*
 * Checks the gamification screens reached from the More section against server data: points,
 * badges, the ranking and the score detail. Before each test, setUp opens the main screen and
 * switches to More, settling in between so the section is drawn before any click. Each later
 * screen is started from the intent the previous click queued. Waits poll the view tree until the
 * asynchronous loads have filled it.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader_kotlin.ui.gamification.views.RankingActivity
import velvitro.reader_kotlin.ui.gamification.views.ScoreDetailActivity

/** From the main screen's More section: points, badges, the score detail and a ranking with the patrons' colours. */
@RunWith(RobolectricTestRunner::class)
class BadgesViewModelTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
        main = driver.start(MainActivity::class.java, driver.toMainScreen())
        // The section is switched only after a settle, and settled again so its views exist before
        // the test clicks them.
        driver.settle()
        main.loadViewByMenuId(R.id.nav_more)
        driver.settle(300)
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * Reads the text of each given id inside group, in the order of ids, so that rows compare as
     * plain lists of strings.
     */
    private fun texts(group: View, vararg ids: Int) = ids.map { group.findViewById<TextView>(it).text.toString() }

    @Test fun pointsBadgesScoreDetailAndRankingComeFromTheServer() {
        // The seeded reader has borrowed three titles (one a week ago) and opened two; the second patron three titles
        main.findViewById<View>(R.id.more_gamification).performClick()
        val allTime = main.findViewById<ViewGroup>(R.id.ranking_global)
        val badges = main.findViewById<ViewGroup>(R.id.badges_list)
        // Loading counts as done once the second text of the ranking row is filled and one badge
        // group is present.
        driver.waitFor { (allTime.getChildAt(1) as TextView).text.isNotEmpty() && badges.childCount == 1 }
        assertEquals(listOf("1", "30", "2"), allTime.children.map { (it as TextView).text.toString() }.toList())
        assertEquals(listOf(listOf("First loan", "1 / 1"), listOf("Bookworm", "3 / 5")),
            (badges.getChildAt(0) as ViewGroup).children.map { texts(it, R.id.badge_title, R.id.badge_progress) }.toList())

        allTime.performClick()
        val ranking = driver.start(RankingActivity::class.java, driver.nextStartedActivity()!!)
        val rows = ranking.findViewById<ViewGroup>(R.id.ranking_list)
        // The wait also covers the second row's colour background, so the colour check below
        // doesn't race the rows being filled.
        driver.waitFor { rows.childCount == 2 && rows.getChildAt(1).findViewById<View>(R.id.ranking_item_color).background != null }
        assertEquals(listOf(listOf("1", "Ada Reader", "30"), listOf("2", "Ben Second", "30")),
            rows.children.map { texts(it, R.id.ranking_item_position, R.id.ranking_item_name, R.id.ranking_item_points) }.toList())
        // Each row's colour view holds a ColorDrawable, compared with the patron's colour parsed
        // to an int.
        assertEquals(listOf(Color.parseColor("#3366cc"), Color.parseColor("#cc6633")),
            rows.children.map { (it.findViewById<View>(R.id.ranking_item_color).background as ColorDrawable).color }.toList())

        main.findViewById<View>(R.id.gamification_score_detail).performClick()
        val detail = driver.start(ScoreDetailActivity::class.java, driver.nextStartedActivity()!!)
        val scores = detail.findViewById<ViewGroup>(R.id.score_detail_list)
        // This month's points come first; all time's when asked
        driver.waitFor { scores.childCount == 4 }
        detail.findViewById<View>(R.id.score_detail_all_time).performClick()
        driver.waitFor { scores.childCount == 4 && texts(scores.getChildAt(0), R.id.valueText) == listOf("3") }
        // Each row is label, count and points: 3 checkouts give 30 and 2 consumed give 20, so each
        // counts 10 points.
        assertEquals(listOf(listOf("Checkouts", "3", "30"), listOf("Ratings", "0", "0"), listOf("Consumed", "2", "20"), listOf("Comments", "0", "0")),
            scores.children.map { texts(it, R.id.labelText, R.id.valueText, R.id.scoreText) }.toList())
    }
}
