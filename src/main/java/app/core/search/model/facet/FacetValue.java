package app.core.search.model.facet;

import java.util.List;

/**
 * One entry of a configured search facet: its label, its level (-1 parent of its category, 0 top) and the index
 * values it stands for.
 */
public class FacetValue {

    private final String name;
    private final int level;
    private final List<String> values;

    public FacetValue(String name, int level, List<String> values) {
        this.name = name;
        this.level = level;
        this.values = values;
    }
}
