/*
 * Holds a fascicle label and its list of immutable label/value items; the group itself is mutable
 * and exposes its list directly.
 */
package app.databinding.record.model.physical;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one fascicle of a physical serial, as label/value pairs.
 */
public class FascicleGroup {

    private String fascicle;
    /**
     * Starts empty, so getItems returns a non-null list unless setItems is passed null.
     */
    private List<FascicleItem> items = new ArrayList<>();

    public String getFascicle() {
        return fascicle;
    }

    public void setFascicle(String fascicle) {
        this.fascicle = fascicle;
    }

    /**
     * Returns the stored list itself, so adding to it changes this group.
     */
    public List<FascicleItem> getItems() {
        return items;
    }

    public void setItems(List<FascicleItem> items) {
        this.items = items;
    }

    public static class FascicleItem {

        private final String label;
        private final String value;

        public FascicleItem(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
