package app.search.model;

import java.util.List;

/**
 * A search filter (a facet of the search answer) with the options it offers.
 */
public class SearchFilter {

    private final String name;
    private final List<FilterOption> options;

    public SearchFilter(String name, List<FilterOption> options) {
        this.name = name;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public List<FilterOption> getOptions() {
        return options;
    }
}
