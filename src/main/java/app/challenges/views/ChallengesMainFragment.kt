/*
 * Hosts the challenges section as a two-page tabbed pager, with active challenges on page 0 and
 * history on page 1, inside the container provided by the base fragment. The layout is inflated
 * once per view lifecycle and kept in rootView, which createContentView hands back. A mediator
 * links the tabs to the pager. A filter menu item, shown only away from page 0, opens a dialog
 * whose choice is stored in the view model and pushed into the history page. The inner adapter
 * caches both page fragments and, when asked to reload, looks up the live page by its pager tag
 * first.
 */
package app.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.databinding2.ChallengesMainBinding
import app.main.fragments.MainContainerFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import velvitro.reader.challenge.view.widgets.FloatingMenuFilterChallenge
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChallengesMainFragment : MainContainerFragment() {

    private val viewModel: ChallengesMainViewModel by viewModel()

    private lateinit var binding: ChallengesMainBinding
    /**
     * Non-null only between onCreateView and onDestroyView; createContentView dereferences it with
     * !! and so must only run inside that window.
     */
    private var rootView: View? = null
    private var menu: Menu? = null

    /**
     * Rebuilt by setupTabs on each view creation, and read later by the filter listener and the
     * add-challenge callback.
     */
    private var pagerAdapter: ChallengesPagerAdapter?=null

    private var filterDialog: HistoryChallengesFilterDialog? = null

    override fun createContentView(): View {
        return rootView!!
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        this.menu = menu
        inflater.inflate(R.menu.filter_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once per view lifecycle. onDestroyView clears it, so a recreated
        // view gets a fresh binding.
        if (rootView==null) {
            binding = ChallengesMainBinding.inflate(inflater, container, false).apply {
                lifecycleOwner = this@ChallengesMainFragment
                viewModel = this@ChallengesMainFragment.viewModel
            }
            rootView = binding.root
        }

        val title = getString(R.string.CHALLENGES_SECTION_TITLE)
        setToolbarTitle(title)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        binding.unbind()
        rootView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 1 is the history page, so this event fires each time the user lands on
                // history.
                if (position == 1) {
                    AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGES_HISTORY")
                }
            }
        })

        // launchWhenStarted pauses collection while the view is below STARTED, and the scope is
        // cancelled with the view lifecycle, so no state reaches a destroyed view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.stateView.collect {
                renderState(it)
            }
        }
        setupTabs()


    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (menu.findItem(R.id.action_filter) != null) {
            val item = menu.findItem(R.id.action_filter)
            // The item is hidden on page 0 and shown on any other page; if viewPager is null, null
            // != 0 holds and it shows.
            item.isVisible = binding.viewPager?.currentItem!=0
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                AnalyticsTracker.getInstance().trackEvent("EVENT_FILTER_CHALLENGES_BUTTON")
                showFilterDialog()
                true
            }
            else -> false
        }
    }

    fun renderState(state: ChallengesMainViewModel.ViewState) {
        when(state){
            ChallengesMainViewModel.ViewState.Idle -> { }
            ChallengesMainViewModel.ViewState.Loading ->{ }
            ChallengesMainViewModel.ViewState.Offline ->{ }
        }
    }

    private fun setupTabs() {
        val tabTitles = listOf(
            R.string.CHALLENGES_ACTIVES_SECTION_TITLE,
            R.string.CHALLENGES_HISTORY_SECTION_TITLE)

        // Passing this fragment makes the pages its children, which is why the adapter later
        // searches childFragmentManager.
        this.pagerAdapter = ChallengesPagerAdapter(this)
        binding.viewPager?.adapter = this.pagerAdapter
        // The mediator builds one tab per adapter item, so getItemCount and tabTitles must stay
        // the same size; an extra page would index past tabTitles in configureTab.
        TabLayoutMediator(binding.tabLayout!!,binding.viewPager!!){ tab, position ->
            configureTab(tabTitles, tab, position)
        }.attach()
    }

    private fun configureTab(
        tabTitles: List<Int>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = getString(tabTitles[position])
    }

    private fun showFilterDialog() {
        val fragmentManager = requireActivity().supportFragmentManager
        // A new dialog is built on each tap and seeded with the last choice kept in the view
        // model.
        this.filterDialog = HistoryChallengesFilterDialog(viewModel.historyTypeViewSelected)
        this.filterDialog?.listener = { historyType ->
            viewModel.historyTypeViewSelected = historyType
            this.pagerAdapter?.onHistoryTypeSelected(historyType)
        }
        this.filterDialog?.show(fragmentManager, FloatingMenuFilterChallenge::class.java.name)
    }

    // region helpers
    fun clearFilter() {}

    /**
     * Declared inner so it can reach the outer fragment's childFragmentManager,
     * replaceSecondaryFragment and pagerAdapter.
     */
    inner class ChallengesPagerAdapter(
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {

        /**
         * Each page is created once and cached. Later calls prefer the page the pager holds under its tag.
         */
        private var activeChallengesFragment: ActiveChallengesFragment? = null
        private var historyChallengesFragment: HistoryChallengesFragment? = null

        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    if (activeChallengesFragment==null) {
                        this.activeChallengesFragment = ActiveChallengesFragment.newInstance()
                        // Dismissing on the active page opens the add-challenge screen. Once a
                        // challenge is created, refreshHistory on whichever adapter is current at
                        // that moment reloads the page tagged f0, the active list.
                        this.activeChallengesFragment?.setDismissCallback {
                            replaceSecondaryFragment(
                                AddChallengeFragment.newInstance().apply {
                                    setOnCreationSuccess {
                                        this@ChallengesMainFragment.pagerAdapter?.refreshHistory()
                                    }
                                },
                                "javaClass"
                            )
                        }
                    }
                    this.activeChallengesFragment!!
                }
                1 -> {
                    if (historyChallengesFragment==null)
                        historyChallengesFragment = HistoryChallengesFragment.createFragment()
                    historyChallengesFragment!!
                }
                else -> throw IllegalArgumentException("Invalid position")
            }
        }


        /**
         * FragmentStateAdapter tags each page "f" plus its item id, and the default item id is the
         * position, so f1 is the history page. After state restore, that page may be a recreated
         * instance rather than the cached field. If neither is found, the call does nothing.
         */
        fun onHistoryTypeSelected(historyType: HistoryChallengesViewModel.HistoryType) {
            (childFragmentManager.findFragmentByTag("f1") as? HistoryChallengesFragment
                ?: historyChallengesFragment)?.loadChallenges(historyType)
        }
        /**
         * Same lookup with tag f0, reloading the active challenges page.
         */
        fun refreshHistory() {
            (childFragmentManager.findFragmentByTag("f0") as? ActiveChallengesFragment
                ?: activeChallengesFragment)?.reloadChallenges()
        }
    }

    // endregion

    companion object {
        /**
         * Lets Java callers write ChallengesMainFragment.newInstance() without the Companion
         * qualifier.
         */
        @JvmStatic
        fun newInstance() = ChallengesMainFragment()
    }

}
