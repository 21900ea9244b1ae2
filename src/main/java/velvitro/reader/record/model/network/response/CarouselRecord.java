package velvitro.reader.record.model.network.response;

/**
 * A record of the related-records carousel.
 */
public class CarouselRecord {

    private String title;

    public String getTitle() {
        return title;
    }
}
