/*
 * Runs the report flow in Robolectric: a bare host activity runs the launcher for record r1, and
 * the intent it started becomes ReportIssueActivity. The form is filled and sent, and the newest
 * request held by the Support provider is checked for its subject, the record id, the chosen
 * option and the typed details. Koin is stopped and the app singletons are forgotten after each
 * test.
 */
package velvitro.reader_kotlin.ui.recordcard.view

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.reportissue.ReportIssueLauncher
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.forgetAppSingletons
import zendesk.support.Support

/** Report a problem with a title: from the launcher to the request the support desk (stand-in) files. */
@RunWith(RobolectricTestRunner::class)
class ReportIssueActivityTest {

    @After fun tearDown() {
        stopKoin()
        forgetAppSingletons()
    }

    @Test fun theReportWithTheRecordTheProblemAndTheDetailsReachesTheSupportDesk() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ReportIssueLauncher(host, "r1").start()
        // nextStartedActivity gives the intent the launcher started, so the screen receives
        // whatever extras the launcher put on it.
        val screen = Robolectric.buildActivity(ReportIssueActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        screen.findViewById<CheckBox>(R.id.cbOptions2).performClick()
        screen.findViewById<EditText>(R.id.inputDetails).setText("Chapter 3 is blank")
        screen.findViewById<Button>(R.id.buttonSend).performClick()
        // Idling the main looper runs any tasks the send click queued on the main thread before
        // the request is read.
        shadowOf(Looper.getMainLooper()).idle()

        val request = Support.INSTANCE.provider().requestProvider().requests.last()
        assertEquals(screen.getString(R.string.ZENDEK_REPORT_PROBLEM), request.subject)
        assertTrue(request.description.contains("r1"))
        assertTrue(request.description.contains(screen.getString(R.string.REPORT_ISSUE_OPTION_2)))
        assertTrue(request.description.contains("Chapter 3 is blank"))
        // The screen must close itself once the report is sent.
        assertTrue(screen.isFinishing)
    }
}
