package app.search.pager;

import app.search.model.FilterOption;
import app.search.model.SearchFilter;

/**
 * Told which option of which filter the user picked on the search pager.
 */
public interface SearchFilterListener {

    void onFilterSearch(SearchFilter filter, FilterOption option);

    /**
     * A filter page asks for a search with one of its options.
     */
    interface SearchRequestListener {
        void onSearchRequested(FilterOption option);
    }
}
