/*
 * Builds a swipeable set of search pages: an optional first page that lists existing results,
 * followed by one page per search filter showing that filter's options. The adapter stores the
 * filters, the results adapter, the listener and the header flag in static fields. Each fragment
 * it creates carries only its page position in its arguments and reads everything else from that
 * shared state when its view is built or when an option is picked. Because the fields are static,
 * constructing a new adapter replaces them for every fragment already shown. Picking an option
 * reports the page's filter and the option to the listener and logs an analytics event.
 */
package app.search.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.model.FilterOption;
import app.search.model.SearchFilter;

import es.velvitro.digitalbaseltd.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.data.AnalyticsTracker;
import velvitro.reader.utils.recycler.CenterLayoutManager;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    private String headerTitle;
    /**
     * The nested fragments read these because they hold no reference to the adapter instance; each
     * constructor call overwrites all of them.
     */
    static SearchFilterListener searchListener;
    static List<SearchFilter> filters = new ArrayList<>();
    static SearchResultsAdapter resultsAdapter;
    // With results to show, page 0 holds them and the filter pages shift by one.
    private static boolean hasHeader = false;

    public SearchPagerAdapter(FragmentManager fm, int behavior, List<SearchFilter> filters, SearchResultsAdapter resultsAdapter, String headerTitle, SearchFilterListener searchListener) {
        super(fm, behavior);
        SearchPagerAdapter.filters = filters;

        // A header page exists only when a results adapter is given and it has at least one item;
        // a null or empty adapter leaves filter pages only.
        hasHeader = resultsAdapter != null && resultsAdapter.getItemCount() > 0;
        if (hasHeader) {
            this.headerTitle = headerTitle;
        }

        SearchPagerAdapter.resultsAdapter = resultsAdapter;

        SearchPagerAdapter.searchListener = searchListener;
    }

    @Override
    public int getCount() {
        // Example: two filters with results give three pages; without results they give two.
        return hasHeader ? (filters.size() + 1) : filters.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (hasHeader) {
            // With a header, page 3 shows the name of filters[2].
            return (position == 0) ? headerTitle : filters.get(position - 1).getName();
        } else {
            return filters.get(position).getName();
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        // Only the raw page position is stored. getFilterIndex applies the header offset later, so
        // a fragment follows the current hasHeader value rather than the value at its creation.
        args.putInt("searchFilter", position);
        fragment.setArguments(args);

        return fragment;
    }

    public static class SearchResultsFragment extends Fragment implements SearchFilterListener.SearchRequestListener {

        /**
         * Maps a page position to a filter index. Without a header the two match; with one,
         * position p gives p - 1, and the header page 0 also maps to 0. Missing arguments count as
         * position 0.
         */
        private int getFilterIndex() {
            int pos = getArguments() != null ? getArguments().getInt("searchFilter") : 0;

            if (!hasHeader) {
                return pos;
            } else {
                return pos != 0 ? pos - 1 : 0;
            }
        }

        @Override
        public void onSearchRequested(FilterOption option) {
            // Uses whatever listener and filter list the most recently constructed adapter stored.
            searchListener.onFilterSearch(filters.get(getFilterIndex()), option);
            AnalyticsTracker.getInstance().logEvent("EVENT_SEARCH_BY_FILTER");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.search_recycle_view_pager, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            RecyclerView recyclerView = view.findViewById(R.id.recycleSearch);

            recyclerView.setLayoutManager(new CenterLayoutManager(App.getAppContext()));

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            int whatTypeIfNeeded = getArguments() != null ? getArguments().getInt("searchFilter") : 0;

            // With a header, page 0 shows the results list with a divider drawn between rows;
            // every other page shows the options of its own filter.
            if (hasHeader && whatTypeIfNeeded == 0) {
                recyclerView.setLayoutManager(new CenterLayoutManager(App.getAppContext()));
                recyclerView.setAdapter(resultsAdapter);

                recyclerView.setItemAnimator(new DefaultItemAnimator());


                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(App.getAppContext(), LinearLayoutManager.VERTICAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(App.getAppContext(), R.drawable.line_divider));
                recyclerView.addItemDecoration(dividerItemDecoration);
            } else {
                // With no filters, no adapter is set and the list stays empty instead of indexing
                // into an empty list.
                if (filters.size() > 0) {
                    // The fragment itself is passed as the request listener, so option taps come
                    // back to onSearchRequested.
                    FilterOptionsAdapter adapter = new FilterOptionsAdapter(filters.get(getFilterIndex()), null, this);

                    adapter.setShowAll(true);

                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }
}
