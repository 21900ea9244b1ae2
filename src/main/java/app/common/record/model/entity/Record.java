/*
 * A catalogue record carried between screens as a Parcelable: the parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR rebuilds the object on the
 * other side. Most fields only have getters; loanId and listData are the two that can change after
 * loading, and RecordAdapterFactory sets them when the availability and the patron's lists arrive.
 * The nested FormatInfo is parceled inside the record in the same way.
 */
package app.common.record.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import velvitro.reader_kotlin.ui.commons.models.BottomListOption;

/**
 * A catalogue record as the record detail shows it (GET /opac/api/v2/records/{recordId}). loanId is the patron's
 * checkout of it, when there is one.
 */
public class Record implements Parcelable {

    private String id;
    private String title;
    private String author;
    private String description;
    private String cover;
    private String format;
    private String publisher;
    private String language;
    private String isbn;
    private String url;
    private String contentUrl;
    /**
     * Null when the patron has no checkout of the record; RecordAdapterFactory copies the
     * availability's checkout id here, null included.
     */
    private String loanId;
    private int availableCopies;
    private boolean available;
    private FormatInfo formatInfo;
    private ArrayList<BottomListOption> listData;

    public Record() {
    }

    /**
     * Each read must stay in the same position as its write in writeToParcel; adding a field means
     * adding it at the same place in both, or every later field is read shifted.
     */
    protected Record(Parcel in) {
        id = in.readString();
        title = in.readString();
        author = in.readString();
        description = in.readString();
        cover = in.readString();
        format = in.readString();
        publisher = in.readString();
        language = in.readString();
        isbn = in.readString();
        url = in.readString();
        contentUrl = in.readString();
        loanId = in.readString();
        availableCopies = in.readInt();
        // The boolean travels as an int: 1 for true, 0 for false; any non-zero value reads back as
        // true.
        available = in.readInt() != 0;
        // The class loader lets the nested FormatInfo be found; a null written by writeParcelable
        // reads back as null.
        formatInfo = in.readParcelable(FormatInfo.class.getClassLoader());
        // A null list written by writeTypedList reads back as null, an empty one as an empty list.
        listData = in.createTypedArrayList(BottomListOption.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(author);
        out.writeString(description);
        out.writeString(cover);
        out.writeString(format);
        out.writeString(publisher);
        out.writeString(language);
        out.writeString(isbn);
        out.writeString(url);
        out.writeString(contentUrl);
        out.writeString(loanId);
        out.writeInt(availableCopies);
        out.writeInt(available ? 1 : 0);
        out.writeParcelable(formatInfo, flags);
        out.writeTypedList(listData);
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this factory by the field name CREATOR when unparceling, so it must stay
     * public, static and named this way.
     */
    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public String getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public int getAvailableCopies() {
        return availableCopies;
    }

    public boolean isAvailable() {
        return available;
    }

    public FormatInfo getFormatInfo() {
        return formatInfo;
    }

    /**
     * Null until setListData runs, which RecordAdapterFactory does once the patron's lists are
     * loaded.
     */
    public ArrayList<BottomListOption> getListData() {
        return listData;
    }

    /** The patron's own lists, offered by the card's "add to list". */
    public void setListData(ArrayList<BottomListOption> listData) {
        this.listData = listData;
    }

    /**
     * How a format is shared and opened: an image gallery opens in the comics reader, web content in the web player.
     */
    public static class FormatInfo implements Parcelable {

        private String shareMessage;
        private boolean imageGallery;
        private boolean webContent;

        /**
         * Reads in the order writeToParcel writes: the share message, then the gallery flag and
         * the web flag as ints.
         */
        protected FormatInfo(Parcel in) {
            shareMessage = in.readString();
            imageGallery = in.readInt() != 0;
            webContent = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(shareMessage);
            out.writeInt(imageGallery ? 1 : 0);
            out.writeInt(webContent ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FormatInfo> CREATOR = new Creator<FormatInfo>() {
            @Override
            public FormatInfo createFromParcel(Parcel in) {
                return new FormatInfo(in);
            }

            @Override
            public FormatInfo[] newArray(int size) {
                return new FormatInfo[size];
            }
        };

        public String getShareMessage() {
            return shareMessage;
        }

        public boolean isImageGallery() {
            return imageGallery;
        }

        public boolean isWebContent() {
            return webContent;
        }
    }
}
