package velvitro.reader_kotlin.ui.more.views

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import es.velvitro.digitalbaseltd.R
import app.main.fragments.MainContainerFragment
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.bookclub.views.BookClubFragment
import velvitro.reader_kotlin.ui.gamification.views.GamificationFragment
import velvitro.reader_kotlin.ui.holds.views.HoldsFragment
import velvitro.reader_kotlin.ui.lists.views.UserListsFragment
import velvitro.reader_kotlin.ui.purchaseSuggestions.views.PurchaseSuggestionsFragment
import velvitro.reader_kotlin.ui.singup.views.PromotionalCodeFragment
import velvitro.reader_kotlin.ui.visualizations.views.VisualizationFragment

/**
 * The main screen's fifth menu item: a row for each part of the app that has no item of its own in the bottom menu.
 * A row switches to its section (history, challenges) or opens its screen on top of this one (points and badges,
 * purchase suggestions, book club, recently viewed, promotional code, lists).
 */
class MoreFragment : MainContainerFragment() {

    override fun createContentView(): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_more, null, false)
        val navigator = activity as MainNavigator
        view.findViewById<View>(R.id.more_history).setOnClickListener { navigator.loadViewByMenuId(R.id.nav_history) }
        view.findViewById<View>(R.id.more_challenges).setOnClickListener { navigator.loadViewByMenuId(R.id.nav_challenges) }
        view.findViewById<View>(R.id.more_holds).setOnClickListener { replaceSecondaryFragment(HoldsFragment.newInstance(), HoldsFragment.TAG) }
        openOnTap(view, R.id.more_gamification) { GamificationFragment() }
        openOnTap(view, R.id.more_purchase_suggestions) { PurchaseSuggestionsFragment() }
        // The book club's row shows when the library's configuration enables it
        view.findViewById<View>(R.id.more_book_club).visibility = if (AppPreferences.getInstance().isBookClubEnabled) View.VISIBLE else View.GONE
        openOnTap(view, R.id.more_book_club) { BookClubFragment() }
        openOnTap(view, R.id.more_visualizations) { VisualizationFragment() }
        openOnTap(view, R.id.more_promotional_code) { PromotionalCodeFragment() }
        openOnTap(view, R.id.more_lists) { UserListsFragment() }
        return view
    }

    /** The row opens its screen on top of this one. */
    private fun openOnTap(view: View, row: Int, screen: () -> Fragment) {
        view.findViewById<View>(row).setOnClickListener { screen().let { replaceSecondaryFragment(it, it.javaClass.simpleName) } }
    }

    companion object {
        @JvmStatic
        fun newInstance() = MoreFragment()
    }
}
