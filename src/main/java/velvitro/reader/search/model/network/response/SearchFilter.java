package velvitro.reader.search.model.network.response;

/**
 * A search filter as AppPreferences stores the list of them (JSON under "SearchFilterResponse").
 * No member of it is read in this app.
 */
public class SearchFilter {
}
