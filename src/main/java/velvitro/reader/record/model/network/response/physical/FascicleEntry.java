package velvitro.reader.record.model.network.response.physical;

/**
 * One fascicle (issue) of a physical serial: its label, value and link.
 */
public class FascicleEntry {

    private String fascicle;
    private String label;
    private String value;
    private String link;

    public String getFascicle() {
        return fascicle;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getLink() {
        return link;
    }
}
