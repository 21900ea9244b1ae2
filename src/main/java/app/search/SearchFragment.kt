/*
 * Runs a catalogue search for a facet string and shows the answer in a ViewPager: a results page
 * plus one filter page per returned facet, all rebuilt on each answer. The current facets are kept
 * between searches. Picking a filter option appends its id and searches again, and a row of the
 * results opens its record through the MainNavigator activity.
 */
package app.search

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerTabStrip
import androidx.viewpager.widget.ViewPager
import app.data.repository.ReaderRepository
import app.search.model.FilterOption
import app.search.model.SearchFilter
import app.search.pager.SearchFilterListener
import app.search.pager.SearchPagerAdapter
import app.search.pager.SearchResultsAdapter
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import velvitro.reader.domain.search.SearchResult
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader_kotlin.data.toItemRecord

/**
 * The catalogue search: the titles that match the facets (a field and its query, as `author:"name"`, then each option
 * picked on a filter page) on SearchPagerAdapter's results page, one filter page per facet of the answer. A row opens
 * its record; a search with no match says so.
 */
class SearchFragment : Fragment(), SearchFilterListener {

    private val repository: ReaderRepository by inject()
    /**
     * The facet string of the last search started, which the no-match message quotes and filter
     * picks extend.
     */
    private lateinit var facets: String
    private lateinit var message: TextView
    private lateinit var pager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        message = TextView(context)
        // A fragment pager adapter places its pages by the pager's id, so one is set here.
        pager = ViewPager(context).apply { id = R.id.search_pager }
        // A tab strip added as the pager's child shows each page's title at the top.
        pager.addView(PagerTabStrip(context), ViewPager.LayoutParams().apply { gravity = Gravity.TOP })
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(message)
            addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a facets argument, the search runs on an empty string.
        search(requireArguments().getString(ARG_FACETS, ""))
    }

    private fun search(facets: String) {
        this.facets = facets
        // The flow is collected in the view's lifecycle scope. A failed request puts its message
        // in the text view and leaves the pages as they were.
        viewLifecycleOwner.lifecycleScope.launch {
            repository.requestEmptySearch(PAGE_SIZE, facets)
                .catch { message.text = it.localizedMessage }
                .collect { show(it) }
        }
    }

    private fun show(result: SearchResult) {
        // Missing records or facets count as empty lists.
        val records = result.records.orEmpty().map { it.toItemRecord() }
        val filters = result.facets.orEmpty().map { facet ->
            SearchFilter(facet.name, facet.values.orEmpty().map { FilterOption(it.id, it.name, it.count) })
        }
        // An empty result quotes the searched facets in search_no_match, and any result clears the
        // message.
        message.text = if (records.isEmpty()) getString(R.string.search_no_match, facets) else ""
        pager.adapter = SearchPagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            filters, SearchResultsAdapter(records) { (activity as MainNavigator).openRecord(it.id, RegisterView.RECORD_SCREEN) },
            getString(R.string.search_results), this)
    }

    /** An option picked on a filter page narrows the search. */
    override fun onFilterSearch(filter: SearchFilter, option: FilterOption) {
        // Picks accumulate: facets author:"name" with option id x become author:"name";x.
        search("$facets;${option.id}")
    }

    companion object {
        const val TAG = "search_screen"
        private const val ARG_FACETS = "search_facets"
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(facets: String) = SearchFragment().apply {
            arguments = Bundle().apply { putString(ARG_FACETS, facets) }
        }
    }
}
