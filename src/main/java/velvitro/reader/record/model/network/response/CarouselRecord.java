package velvitro.reader.record.model.network.response;

/**
 * A record of the related-records carousel.
 */
public class CarouselRecord {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
