/*
 * Exercises the challenges section against the stub server: the active list, creating a weekly
 * challenge through the form and its calendar dialog, deleting it after confirmation, filtering
 * the history tab, and two refusal or lifecycle cases. setUp logs in, starts the main screen and
 * taps More then Challenges, so each test begins on that section. tearDown stops the driver and
 * Koin so the next test can start a fresh Koin context. The helpers read row texts from the
 * section on screen and fetch the latest dialog's positive button. Server state is checked
 * directly through the LibraryApi taken from Koin.
 */
package app.challenges.views

import android.content.DialogInterface
import android.view.View
import android.widget.CalendarView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.catalog.toMainScreen
import app.data.source.LibraryApi
import com.google.android.material.tabs.TabLayout
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import velvitro.reader.base.view.StartDriver
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader.main.view.MainActivity
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel

/** The challenges section, reached from the More row: seeded active challenge 21, ended 22 (own) and 23 (library's). */
@RunWith(RobolectricTestRunner::class)
class ChallengesMainFragmentTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
        main = driver.start(MainActivity::class.java, driver.toMainScreen())
        driver.settle()
        main.findViewById<View>(R.id.nav_more).performClick()
        main.findViewById<View>(R.id.more_challenges).performClick()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * Reads the text of [textId] in each bound row of list [listId] in the section on screen. Rows
     * without a view holder are skipped, and a missing list or adapter gives an empty list, so
     * waitFor predicates can poll before the list exists.
     */
    private fun names(listId: Int, textId: Int = R.id.tvName): List<String> {
        val list = main.sectionOnScreen().requireView().findViewById<RecyclerView>(listId) ?: return emptyList()
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(textId)?.text?.toString()
        }
    }

    /**
     * Flattens a view tree depth-first, each parent before its children, so a dialog's
     * CalendarView can be found without knowing the dialog's layout.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * The cast requires the latest dialog to be an appcompat AlertDialog; BUTTON_POSITIVE is its
     * confirm button.
     */
    private fun positiveButtonOfLatestDialog() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)

    @Test fun challengesAreListedCreatedDeletedAndTheirHistoryFiltered() {
        driver.waitFor { names(R.id.recyclerView) == listOf("Borrow three titles") }
        assertEquals(listOf("Borrow three titles"), names(R.id.recyclerView))
        // The description holds the goal as a number and the end date as a month word, a day, a
        // comma and a four-digit year.
        assertTrue(names(R.id.recyclerView, R.id.tvDescription).single().matches(Regex("Borrow 3 titles by \\w+ \\d+, \\d{4}")))

        // A new challenge: title, goal, weekly, and an end date picked in the calendar
        main.findViewById<View>(R.id.addChallengeButton).performClick()
        // Lets the creation form open before its fields are looked up.
        driver.settle(300)
        main.findViewById<EditText>(R.id.etTitle).setText("Holiday reading")
        main.findViewById<EditText>(R.id.etAmount).setText("3")
        // Spinner position 1 is the frequency that the later server check expects to be stored as
        // ChallengeTimeUnit.WEEK.
        main.findViewById<Spinner>(R.id.spFrequency).setSelection(1)
        driver.settle(300)
        main.findViewById<View>(R.id.tvEndDate).performClick()
        driver.settle(300)
        // The end-date dialog's calendar, found by walking the dialog's whole view tree.
        val calendar = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<CalendarView>().first()
        // Reflection reads the CalendarView's private delegate, then finds its private date-change
        // listener by searching up the delegate's class chain, because the field may be declared
        // on a superclass of the runtime class.
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(calendar)
        val listener = generateSequence<Class<*>>(delegate.javaClass) { it.superclass }.mapNotNull { type -> type.declaredFields.find { it.name == "mOnDateChangeListener" } }.first()
            .apply { isAccessible = true }.get(delegate) as CalendarView.OnDateChangeListener
        // Seven days from now; Calendar.MONTH is zero-based, which is the form onSelectedDayChange
        // takes.
        val inAWeek = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, 7) }
        listener.onSelectedDayChange(calendar, inAWeek.get(java.util.Calendar.YEAR), inAWeek.get(java.util.Calendar.MONTH), inAWeek.get(java.util.Calendar.DAY_OF_MONTH))
        main.findViewById<View>(R.id.btnAddChallenge).performClick()
        driver.waitFor { names(R.id.recyclerView).contains("Holiday reading") }
        assertEquals(listOf("Borrow three titles", "Holiday reading"), names(R.id.recyclerView).sorted())
        // The API queries the stub server directly, so the check proves the challenge was stored
        // with goal 3 and a weekly unit, not only drawn on screen.
        val api = GlobalContext.get().get<LibraryApi>()
        val created = runBlocking { api.getChallengesByUser("1001") }.single { it.name == "Holiday reading" }
        assertEquals(3 to ChallengeTimeUnit.WEEK, created.amount to created.timeUnit)

        // A tap on the patron's own challenge asks to confirm, then the server drops it
        val list = main.sectionOnScreen().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tvName).text == "Holiday reading" }.performClick()
        // Lets the confirmation dialog open before its button is taken.
        driver.settle(300)
        positiveButtonOfLatestDialog().performClick()
        driver.waitFor { names(R.id.recyclerView) == listOf("Borrow three titles") }
        assertEquals(listOf("Borrow three titles"), names(R.id.recyclerView))
        assertEquals(listOf("Borrow three titles"), runBlocking { api.getChallengesByUser("1001") }.map { it.name })

        // The history tab, filtered to the patron's own challenges
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        // The history tab lists two ended challenges before any filter is applied.
        driver.waitFor { names(R.id.historyList).size == 2 }
        assertEquals(listOf("Finish two books", "Summer reading"), names(R.id.historyList).sorted())
        main.findViewById<View>(R.id.action_filter).performClick()
        driver.settle(300)
        // Unticking adminCheck leaves out library-made challenges, so only the patron's own
        // remains after the dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.adminCheck).isChecked = false
        positiveButtonOfLatestDialog().performClick()
        driver.waitFor { names(R.id.historyList) == listOf("Finish two books") }
        assertEquals(listOf("Finish two books"), names(R.id.historyList))
    }

    /**
     * Shows the history filter in a bare host activity, recreates that activity as a configuration
     * change would, and expects no fragment to be restored under the "filter" tag.
     */
    @Test fun theHistoryFilterOpenWhileTheScreenTurnsCloses() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        HistoryChallengesFilterDialog(HistoryChallengesViewModel.HistoryType.Own).show(host.get().supportFragmentManager, "filter")
        driver.settle(300)
        host.recreate()
        driver.settle(300)
        assertEquals(null, host.get().supportFragmentManager.findFragmentByTag("filter"))
    }

    /**
     * With a title but an empty goal, tapping add shows the creation error message in a dialog
     * instead of creating a challenge.
     */
    @Test fun anEmptyGoalIsRefusedLikeAGoalOfZero() {
        driver.waitFor { main.findViewById<View>(R.id.addChallengeButton) != null }
        main.findViewById<View>(R.id.addChallengeButton).performClick()
        driver.settle(300)
        main.findViewById<EditText>(R.id.etTitle).setText("Holiday reading")
        main.findViewById<EditText>(R.id.etAmount).setText("")
        main.findViewById<View>(R.id.btnAddChallenge).performClick()
        driver.settle(300)
        assertEquals(main.getString(R.string.CHALLENGES_CREATION_ERROR),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }
}
