package velvitro.reader.record.model.network.response;

/**
 * A patron's review of a record.
 */
public class Review {

    private String id;
    private String userName;
    private int rating;
    private String text;

    public String getId() {
        return id;
    }

    /** As the review rows show it: who wrote it, the stars given and the text. */
    @Override
    public String toString() {
        return userName + " (" + rating + "/5): " + text;
    }
}
