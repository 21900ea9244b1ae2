package velvitro.reader_kotlin.ui.lists.viewmodels

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.appcompat.app.AlertDialog
import app.catalog.toMainScreen
import app.core.usecases.lists.GetListsUseCase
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader.record.view.openListsTab
import velvitro.reader.record.view.waitFor
import velvitro.reader.record.view.withText
import velvitro.reader_kotlin.ui.lists.views.UserListDetailFragment

/** The seeded reader follows the list "Trains" and stops following it from the followed lists. */
@RunWith(RobolectricTestRunner::class)
class FollowedUserListsTest : KoinComponent {
    private val driver = StartDriver()

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aFollowedListIsUnfollowedFromItsScreen() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen())
        val lists = main.openListsTab(driver, 1).requireView()
        driver.waitFor { lists.withText(View.NO_ID, "Trains") != null }
        (lists.withText(View.NO_ID, "Trains")!!.parent as View).performClick()
        driver.settle(300)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        driver.waitFor { lists.findViewById<View>(R.id.empty_lists).visibility == View.VISIBLE }
        assertEquals(null, lists.withText(View.NO_ID, "Trains"))
        assertEquals(emptyList<String>(), runBlocking { get<GetListsUseCase>().execute("1001", 0, 18).first().map { it.name } })
    }

    /** The list or collection screen on the section shown: its name, then the titles it shows. */
    private fun MainActivity.listShown(): List<String> {
        val screen = sectionOnScreen().childFragmentManager.findFragmentByTag(UserListDetailFragment.TAG)?.view ?: return emptyList()
        if (!screen.isShown) return emptyList()
        val titles = screen.findViewById<RecyclerView>(R.id.list_detail_records)
        return listOf(screen.findViewById<TextView>(R.id.list_detail_name).text.toString()) +
            (0 until (titles.adapter?.itemCount ?: 0)).mapNotNull { titles.findViewHolderForAdapterPosition(it)?.itemView }
                .map { it.findViewById<TextView>(R.id.title).text.toString() }
    }

    private fun MainActivity.listButton(id: Int) = sectionOnScreen().childFragmentManager.findFragmentByTag(UserListDetailFragment.TAG)!!
        .requireView().findViewById<Button>(id)

    /** Scrolls the catalog down to the view of [id] showing [text]; taps it (or its parent, with [parent]). */
    private fun MainActivity.tapInCatalog(id: Int, text: String, parent: Boolean = false) {
        val catalog = sectionOnScreen().requireView()
        catalog.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        driver.waitFor { catalog.withText(id, text) != null || false.also { catalog.findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 100) } }
        catalog.withText(id, text)!!.let { if (parent) it.parent as View else it }.performClick()
    }

    /** Lists open (a catalog list card, a banner, an own list's row) with their titles; another patron's is followed there. */
    @Test fun listsAndCollectionsOpenWithTheirTitlesAndAListIsFollowed() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen("second", "second123"))
        driver.settle()
        // The catalog's lists: the reader's "Summer reading" opens, is followed, and a title of it opens its card
        main.tapInCatalog(R.id.title, "Summer reading", parent = true)
        driver.waitFor { main.listShown().size == 3 }
        assertEquals(listOf("Summer reading", "The Harbour Lights", "Maps of the Old Coast"), main.listShown())
        assertEquals(View.GONE, main.listButton(R.id.list_detail_edit).visibility)
        main.listButton(R.id.list_detail_follow).performClick()
        driver.waitFor { main.listButton(R.id.list_detail_follow).text.toString() == "Unfollow" }
        assertEquals(listOf("Summer reading"), runBlocking { get<GetListsUseCase>().execute("1002", 0, 18).first().map { it.name } })
        (main.sectionOnScreen().requireView().withText(R.id.title, "Maps of the Old Coast")!!.parent as View).performClick()
        driver.settle()
        assertEquals("r3", main.openedRecordId)
        main.onBackPressed()
        main.onBackPressed()

        // A collection's header shows all its titles
        main.tapInCatalog(R.id.catalogTitle, "New arrivals", parent = true)
        driver.waitFor { main.listShown().size == 4 }
        assertEquals(listOf("New arrivals", "The Harbour Lights", "A Year of Small Gardens", "The Quiet Engine"), main.listShown())
        main.onBackPressed()

        // The banner of a list opens it: the patron's own "Trains", which is renamed or deleted there, not followed
        val catalog = main.sectionOnScreen().requireView()
        catalog.findViewById<ViewPager2>(R.id.banner_viewpager).currentItem = 3
        driver.waitFor { catalog.withText(View.NO_ID, "A reader's list")?.isShown == true }
        (catalog.withText(View.NO_ID, "A reader's list")!!.parent as ViewGroup).getChildAt(0).performClick()
        driver.waitFor { main.listShown().size == 2 }
        assertEquals(listOf("Trains", "Night Trains"), main.listShown())
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.list_detail_edit, R.id.list_detail_follow).map { main.listButton(it).visibility })
        main.onBackPressed()

        // More, Lists: the own list's row opens it; the list followed is among the followed lists
        val own = main.openListsTab(driver, 0).requireView()
        driver.waitFor { own.withText(View.NO_ID, "Trains") != null }
        (own.withText(View.NO_ID, "Trains")!!.parent as View).performClick()
        driver.waitFor { main.listShown().size == 2 }
        assertEquals(listOf("Trains", "Night Trains"), main.listShown())
        // A title of it opens its card; back, the section's title shows again
        (main.sectionOnScreen().requireView().withText(R.id.title, "Night Trains")!!.parent as View).performClick()
        driver.settle()
        main.onBackPressed()
        assertEquals(main.getString(R.string.MAIN_SECTION_MORE), main.title.toString())
        main.onBackPressed()
        main.onBackPressed()
        val followed = main.openListsTab(driver, 1).requireView()
        driver.waitFor { followed.withText(View.NO_ID, "Summer reading") != null }

        // A link to a list the library doesn't have: the screen says so
        main.navigateToScreen("http://127.0.0.1:8089/opac/list/99", RegisterView.EXTERNAL_REQUEST)
        driver.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.REUSABLE_KEY_GENERIC_ERROR), ShadowToast.getTextOfLatestToast())
    }
}
