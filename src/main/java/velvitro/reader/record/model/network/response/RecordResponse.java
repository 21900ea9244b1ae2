/*
 * Holds one catalogue record's fields: identifiers, text, cover images, format and preview flag,
 * plus an optional nested block with the issues of a container record. The nested types are
 * static, so they are built and read without an enclosing RecordResponse.
 */
package velvitro.reader.record.model.network.response;

import java.util.List;

/**
 * A record as the catalogue sends it; a container record (a serial) carries its last issues.
 */
public class RecordResponse {

    private String id;
    private String rhId;
    private String title;
    private String description;
    private String cover;
    private String imageUrl;
    private String format;
    private String specialFormat;
    private String isbn;
    /**
     * A primitive, so a record whose preview flag was never set reads as false.
     */
    private boolean hasPreview;
    /**
     * Null unless set, which is how a record with no container block looks; check it before
     * reading the issues.
     */
    private ContainerData containerData;

    public String getId() {
        return id;
    }

    public String getRhId() {
        return rhId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFormat() {
        return format;
    }

    public String getSpecialFormat() {
        return specialFormat;
    }

    public String getIsbn() {
        return isbn;
    }

    public boolean getHasPreview() {
        return hasPreview;
    }

    public ContainerData getContainerData() {
        return containerData;
    }

    /**
     * The issues of a container record: the last ones and how many there are.
     */
    public static class ContainerData {

        private List<LastRssItem> lastRssItems;
        /**
         * Stored apart from lastRssItems rather than computed from that list's size, so the two
         * can disagree and each must be read on its own.
         */
        private int itemCount;

        public List<LastRssItem> getLastRssItems() {
            return lastRssItems;
        }

        public int getItemCount() {
            return itemCount;
        }
    }

    /**
     * One of the last issues of a container record.
     */
    public static class LastRssItem {

        private String rhId;
        private String title;
        private String cover;
        private String resourceType;

        public String getRhId() {
            return rhId;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getResourceType() {
            return resourceType;
        }
    }
}
