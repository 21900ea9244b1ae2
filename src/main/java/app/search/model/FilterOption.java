package app.search.model;

/**
 * One value of a search filter (a facet value as the server gives it): the id searched for, its
 * name and how many titles carry it.
 */
public class FilterOption {

    private final String id;
    private final String name;
    private final int count;

    public FilterOption(String id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
