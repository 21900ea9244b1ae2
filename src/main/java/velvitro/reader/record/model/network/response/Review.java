package velvitro.reader.record.model.network.response;

/**
 * A patron's review of a record.
 */
public class Review {

    private String id;

    public String getId() {
        return id;
    }
}
