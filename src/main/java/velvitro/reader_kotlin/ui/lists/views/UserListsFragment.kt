package velvitro.reader_kotlin.ui.lists.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.digitalbaseltd.R
import velvitro.reader_kotlin.ui.authors.views.FollowedAuthorsDetailFragment

/**
 * The lists screen (layout fragment_user_lists), one tab each: the patron's own lists, the lists and the authors the
 * patron follows.
 */
class UserListsFragment : Fragment() {

    private val tabs = listOf<Pair<Int, () -> Fragment>>(
        R.string.LISTS_MY_LISTS to ::OwnUserListsFragment,
        R.string.LISTS_FOLLOWED_LISTS to ::FollowedUserListsFragment,
        R.string.LISTS_FOLLOWED_AUTHORS to ::FollowedAuthorsDetailFragment
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_lists, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int) = tabs[position].second()
        }
        // A tab's page shows at once, with no scroll through the pages between
        TabLayoutMediator(view.findViewById(R.id.tabLayout), pager, true, false) { tab, position ->
            tab.setText(tabs[position].first)
        }.attach()
    }
}
