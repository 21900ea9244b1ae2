/*
 * Follows the seeded reader adding a title to a list from its record card, creating a list through
 * the bottom sheet, removing the title again, then renaming and deleting the new list from its
 * detail screen. The bottom sheet is found among the record fragment's child fragments and its
 * rows are read as CheckedTextViews. Each server-side effect is checked through UserListRepository
 * from Koin, so the test confirms what the library stores, not only what the screen shows. Name
 * dialogs are filled by one helper that presses the chosen button.
 */
package app.main.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.catalog.toMainScreen
import app.data.repository.UserListRepository
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.view.RecordInfoFragment
import velvitro.reader.record.view.openListsTab
import velvitro.reader.record.view.tapCatalogTitle
import velvitro.reader.record.view.waitFor
import velvitro.reader.record.view.withText
import velvitro.reader_kotlin.ui.lists.views.UserListDetailFragment

/** The seeded reader (own list 11 "Summer reading": r1, r3) adds a title to lists, makes one, and edits them. */
@RunWith(RobolectricTestRunner::class)
class BottomListsDialogFragmentTest : KoinComponent {
    private val driver = StartDriver()

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** The patron's own lists as the library has them: name and titles. */
    private fun lists() = runBlocking { get<UserListRepository>().getUserLists("1001", 0, 18).first().map { it.name to it.items!!.map { i -> i.recordId } } }

    /**
     * The newest list sheet, or null while none is open.
     */
    private fun RecordInfoFragment.sheet() = childFragmentManager.fragments.filterIsInstance<BottomListsDialogFragment>().lastOrNull()

    /**
     * Each row's view as a CheckedTextView; every position is presumed bound, otherwise the
     * non-null assertion fails.
     */
    private fun RecordInfoFragment.options() = sheet()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView as CheckedTextView }
    }

    /** The list name dialog, given [name] and accepted (or, with [button], deleting). */
    private fun nameTheList(name: String, button: Int = DialogInterface.BUTTON_POSITIVE) {
        // Lets the name dialog open before it is read.
        driver.settle(300)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.list_name)!!.setText(name)
        dialog.getButton(button).performClick()
    }

    @Test fun aTitleIsAddedToAListAndANewOneWhichIsRenamedAndDeleted() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen())
        val card = main.tapCatalogTitle(driver, "A Year of Small Gardens")
        // While no sheet is open, the predicate selects the add-to-list menu item and returns
        // false, so the item is retried each round until the sheet appears.
        driver.waitFor { card.sheet() != null || false.also { card.onOptionsItemSelected(RoboMenuItem(R.id.action_add_list)) } }
        driver.settle(300)
        // The title is not yet in "Summer reading", so its row is unchecked.
        assertEquals(listOf("Summer reading" to false), card.options().map { it.text.toString() to it.isChecked })

        card.options()[0].performClick()
        driver.waitFor { ShadowToast.getTextOfLatestToast() == driver.app.getString(R.string.LISTS_TOAST_ADD_TO_LIST) }
        // The tapped list gains r2 at its end, after the seeded r1 and r3.
        assertEquals(listOf("Summer reading" to listOf("r1", "r3", "r2")), lists())

        // A new list needs a name: without one the library refuses it
        card.sheet()!!.requireView().findViewById<View>(R.id.createNewList).performClick()
        // An empty name is refused with the generic error toast, and no list is made.
        nameTheList("")
        driver.waitFor { ShadowToast.getTextOfLatestToast() == driver.app.getString(R.string.REUSABLE_KEY_GENERIC_ERROR) }
        assertEquals(driver.app.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), ShadowToast.getTextOfLatestToast())
        card.sheet()!!.requireView().findViewById<View>(R.id.createNewList).performClick()
        nameTheList("Beach")
        // Both lists are checked: "Summer reading" already holds the title and "Beach" is created
        // holding it.
        driver.waitFor { card.sheet()?.view != null && card.options().size == 2 }
        assertEquals(listOf("Summer reading" to true, "Beach" to true), card.options().map { it.text.toString() to it.isChecked })
        // Picked again, the title leaves the list
        card.options()[0].performClick()
        // Waits until the removal reaches the server before comparing all lists.
        driver.waitFor { lists()[0] == "Summer reading" to listOf("r1", "r3") }
        assertEquals(listOf("Summer reading" to listOf("r1", "r3"), "Beach" to listOf("r2")), lists())
        // Closes the sheet and the record card to return to the main screen.
        card.sheet()!!.dismiss()
        main.onBackPressed()

        // More, Lists, My lists: a list tapped opens, where it is renamed, then deleted; the own lists show again without it
        val own = main.openListsTab(driver, 0).requireView()
        driver.waitFor { own.withText(View.NO_ID, "Beach") != null }
        (own.withText(View.NO_ID, "Beach")!!.parent as View).performClick()
        // The list detail fragment's view, or null once it has closed.
        fun list() = main.sectionOnScreen().childFragmentManager.findFragmentByTag(UserListDetailFragment.TAG)?.view
        driver.waitFor { list()?.findViewById<View>(R.id.list_detail_edit)?.isShown == true }
        // Renamed to nothing, it is refused as a new list without a name is: the list keeps its name
        ShadowToast.reset()
        list()!!.findViewById<View>(R.id.list_detail_edit).performClick()
        nameTheList("")
        driver.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(driver.app.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), ShadowToast.getTextOfLatestToast())
        // The detail still shows "Beach" and the server keeps both lists under their old names.
        assertEquals(listOf("Beach", "Summer reading", "Beach"), listOf(list()!!.findViewById<TextView>(R.id.list_detail_name).text.toString()) + lists().map { it.first })
        list()!!.findViewById<View>(R.id.list_detail_edit).performClick()
        nameTheList("Beach reads")
        driver.waitFor { list()?.withText(R.id.list_detail_name, "Beach reads") != null }
        assertEquals(listOf("Summer reading", "Beach reads"), lists().map { it.first })
        list()!!.findViewById<View>(R.id.list_detail_edit).performClick()
        // The neutral button deletes the list instead of renaming it.
        nameTheList("Beach reads", DialogInterface.BUTTON_NEUTRAL)
        fun shown(name: String) = main.sectionOnScreen().requireView().withText(View.NO_ID, name)?.isShown == true
        // Waits until the detail has closed and the own lists are shown again.
        driver.waitFor { list() == null && shown("Summer reading") }
        assertEquals(listOf(true, false), listOf(shown("Summer reading"), shown("Beach reads")))
        assertEquals(listOf("Summer reading"), lists().map { it.first })
    }
}
