package velvitro.reader.library.model.network.dto;

/**
 * A record's details, as GET records/{recordId} returns them.
 */
public class LibraryResponse {

    private String id;
    private String title;
    private String format;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFormat() {
        return format;
    }
}
