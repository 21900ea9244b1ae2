package velvitro.reader.record.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import es.velvitro.digitalbaseltd.R
import org.junit.Assert.assertTrue
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity

/** The record card's and the lists' taps, on the main screen the login opens. */

fun StartDriver.waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!condition() && System.currentTimeMillis() < end) settle(50)
}

/** The first view under this one with the id [id] showing [text]. */
fun View.withText(id: Int, text: String): View? = when {
    this.id == id && this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(id, text) }
    else -> null
}

fun MainActivity.recordCard(): RecordInfoFragment? =
    (sectionOnScreen().childFragmentManager.findFragmentByTag(RecordScreen.TAG) as RecordScreen?)?.recordInfo

/** Taps the card of [title] in the catalog section (scrolled down to it); the record card that opens, once its loan button shows. */
fun MainActivity.tapCatalogTitle(driver: StartDriver, title: String): RecordInfoFragment {
    driver.waitFor {
        val catalog = sectionOnScreen().view
        catalog?.withText(R.id.title, title) != null || false.also { catalog?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollBy(0, 100) }
    }
    (sectionOnScreen().requireView().withText(R.id.title, title)!!.parent as View).performClick()
    driver.waitFor { recordCard()?.view?.findViewById<View>(R.id.btnLoan)?.visibility == View.VISIBLE }
    return recordCard()!!
}

/** Whether the card shows its record as a favourite (the toolbar's icon follows it). */
fun RecordInfoFragment.showsFavourite(): Boolean =
    RecordInfoFragment::class.java.getDeclaredField("isFavorite").apply { isAccessible = true }.getBoolean(this)

/** More, then Lists, then the tab [tab] (0 own lists, 1 followed lists, 2 followed authors): the tab's screen. */
fun MainActivity.openListsTab(driver: StartDriver, tab: Int): Fragment {
    loadViewByMenuId(R.id.nav_more)
    driver.settle(300)
    sectionOnScreen().requireView().findViewById<View>(R.id.more_lists).performClick()
    val lists = sectionOnScreen().childFragmentManager.findFragmentByTag("UserListsFragment")!!
    lists.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
    driver.waitFor { lists.childFragmentManager.findFragmentByTag("f$tab")?.view != null }
    return lists.childFragmentManager.findFragmentByTag("f$tab")!!
}

/** Taps the bottom menu's item [id], which must be shown. */
fun MainActivity.tapMenu(id: Int) {
    val item = findViewById<View>(id)
    assertTrue(item.isShown)
    item.performClick()
}
