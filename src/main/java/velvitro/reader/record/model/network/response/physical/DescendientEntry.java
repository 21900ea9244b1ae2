package velvitro.reader.record.model.network.response.physical;

/**
 * A record one level below this one in the physical catalogue (a volume of a set), with its link.
 */
public class DescendientEntry {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
