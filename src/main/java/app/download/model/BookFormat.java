package app.download.model;

/**
 * The format string of a stored book (e.g. "EPUB", "PDF", "AUDIOBOOK", "AUDIO", "VIDEO",
 * "FREE"), with the questions the download code asks about it. Matching ignores case.
 */
public class BookFormat {

    private final String format;
    private final boolean free;

    public BookFormat(String format, boolean free) {
        this.format = (format == null) ? "" : format;
        this.free = free;
    }

    public boolean isAudiobookLoan() {
        return format.equalsIgnoreCase("AUDIOBOOK");
    }

    public boolean isAudio() {
        return format.equalsIgnoreCase("AUDIO");
    }

    public boolean isVideo() {
        return format.equalsIgnoreCase("VIDEO");
    }

    /** Audio and video are the media formats, downloaded chapter by chapter. */
    public boolean isMedia() {
        return isAudio() || isVideo();
    }

    public boolean isEpub() {
        return format.equalsIgnoreCase("EPUB");
    }

    public boolean isPdf() {
        return format.equalsIgnoreCase("PDF");
    }

    public boolean isFree() {
        return free;
    }
}
