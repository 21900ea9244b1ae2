package app.core.search.model.facet;

/**
 * A search facet built from the library's configuration: its name, the index field it filters and its entries.
 */
public class Facet {

    private final String name;
    private final String field;
    private final FacetValue[] values;

    public Facet(String name, String field, FacetValue[] values) {
        this.name = name;
        this.field = field;
        this.values = values;
    }
}
