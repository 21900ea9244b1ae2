package velvitro.reader_kotlin.ui.more.views

import android.view.LayoutInflater
import android.view.View
import es.velvitro.digitalbaseltd.R
import app.main.fragments.MainContainerFragment
import velvitro.reader.main.view.MainNavigator
import velvitro.reader_kotlin.ui.holds.views.HoldsFragment

/**
 * The main screen's fifth menu item: a row for each part of the app that has no item of its own in the bottom menu.
 * A row switches to its section (history, challenges) or opens its screen on top of this one.
 */
class MoreFragment : MainContainerFragment() {

    override fun createContentView(): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_more, null, false)
        val navigator = activity as MainNavigator
        view.findViewById<View>(R.id.more_history).setOnClickListener { navigator.loadViewByMenuId(R.id.nav_history) }
        view.findViewById<View>(R.id.more_challenges).setOnClickListener { navigator.loadViewByMenuId(R.id.nav_challenges) }
        view.findViewById<View>(R.id.more_holds).setOnClickListener { replaceSecondaryFragment(HoldsFragment.newInstance(), HoldsFragment.TAG) }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = MoreFragment()
    }
}
