/*
 * Counts five reading events and nine launches into ShareThisAppManager, starts MainActivity, and
 * checks that no dialog is shown. It then counts a tenth launch and starts the activity again,
 * expecting the prompt whose message is RECOMMEND_APP_ALERT. The counts are kept in
 * ShareThisAppManager, so the order matters: the first start must come before the tenth launch is
 * counted.
 */
package velvitro.reader.utils

import android.content.Intent
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity

@RunWith(RobolectricTestRunner::class)
class ShareThisAppManagerTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** The main screen asks the patron to recommend the app once ten launches and five readings are counted. */
    @Test fun theRecommendPromptIsShownAfterTheCountedLaunchesAndReadings() {
        repeat(5) { ShareThisAppManager.recordEvent(ShareThisAppManager.ShareEvent.READING_EVENT) }
        repeat(9) { ShareThisAppManager.onLaunch(driver.app) }
        // The first activity is finished, so the dialog read later belongs to the second start.
        driver.start(MainActivity::class.java, Intent("action_load_view_by_menu_id")).finish()
        assertNull(ShadowDialog.getLatestDialog())

        ShareThisAppManager.onLaunch(driver.app)
        driver.start(MainActivity::class.java, Intent("action_load_view_by_menu_id"))
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals(driver.app.getString(R.string.RECOMMEND_APP_ALERT), prompt.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
