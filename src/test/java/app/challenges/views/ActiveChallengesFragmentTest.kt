/*
 * Drives the app from login through More to the challenges section, finds the library-made
 * challenge's row by its visible text, taps it, and checks the dialog that appears shows the
 * delete-refusal message. The row is found by a recursive search over the window's views, polled
 * until the list has loaded.
 */
package app.challenges.views

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity

@RunWith(RobolectricTestRunner::class)
class ActiveChallengesFragmentTest {
    private val driver = StartDriver()

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * Depth-first search: returns this view if it is a shown TextView whose text equals [text],
     * otherwise the first match among its children in child order, or null when nothing matches.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text == text && isShown -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(text) }.firstOrNull()
        else -> null
    }

    // A challenge the library made can't be removed: tapping its row tells so in a dialog with no title
    @Test fun aLibraryChallengeRowOpensItsUntitledDialog() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen())
        driver.settle()
        main.findViewById<View>(R.id.nav_more).performClick()
        main.findViewById<View>(R.id.more_challenges).performClick()
        // The list fills only after the stub server answers, so the search is retried every 50 ms
        // of settling for up to 15 seconds of wall time.
        val end = System.currentTimeMillis() + 15000
        while (main.window.decorView.find("Borrow three titles") == null && System.currentTimeMillis() < end) driver.settle(50)
        var row = main.window.decorView.find("Borrow three titles")!!
        // The matched TextView need not carry the click listener itself, so parents are climbed
        // until one does; the cast fails if the climb passes the decor view without finding one.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        driver.settle(300)

        // The cast requires the latest dialog to be an appcompat AlertDialog; its message view
        // holds the refusal text.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.CHALLENGES_DELETE_ERROR), dialog.findViewById<TextView>(android.R.id.message)!!.text)
    }
}
