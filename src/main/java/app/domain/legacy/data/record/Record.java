package app.domain.legacy.data.record;

import app.download.model.format.IconFormat;

/**
 * A catalogue record as the older screens pass it around (the rating prompt, a free title to download): its id,
 * ISBN and format.
 */
public class Record {
    private String id;
    private String isbn;
    private IconFormat format;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public IconFormat getFormat() {
        return format;
    }

    public void setFormat(IconFormat format) {
        this.format = format;
    }
}
