package app.download.model.format;

import es.velvitro.digitalbaseltd.R;

/**
 * The format of a title as the lists show it: wraps the server's format string (for periodical issues prefixed with
 * the RSS id and '#', e.g. "7#EPUB") and answers what the title can do (read by pages, listen by chapters, stream,
 * download, delete) and which icon it shows.
 */
public class IconFormat {
    private final String format;

    public IconFormat(String format) {
        String value = format == null ? "" : format.trim();
        // The RSS id in front of '#' names the issue, not the format.
        int hash = value.indexOf('#');
        this.format = (hash >= 0 ? value.substring(hash + 1) : value).toUpperCase();
    }

    public String getLabel() {
        return format;
    }

    public String getDescription() {
        return format;
    }

    public boolean isAudio() {
        return format.contains("AUDIO") || format.contains("MP3") || format.contains("OGG") || format.contains("QUANEREL");
    }

    public boolean isVideo() {
        return format.contains("VIDEO") || format.contains("MP4") || format.contains("M4V");
    }

    public boolean isEbook() {
        return format.contains("EBOOK") || format.contains("EPUB") || format.contains("PDF") || format.contains("OCS")
                || format.contains("CB");
    }

    public boolean isExternal() {
        return format.contains("HTML") || format.contains("SCORM") || format.contains("STREAMING");
    }

    /** Audiobooks of the audiobook service are followed by chapter. */
    public boolean getHasChapters() {
        return format.contains("QUANEREL");
    }

    public boolean getHasPages() {
        return isEbook();
    }

    public boolean isStreamable() {
        return isAudio() || isVideo();
    }

    public boolean isDownloadable() {
        return !isExternal() && (isEbook() || isAudio() || isVideo());
    }

    /** Free titles are saved on the shelf already downloaded; deleting their file takes them off the shelf. */
    public boolean isDownloaded() {
        return format.contains("FREE");
    }

    public boolean isDeletable() {
        return isDownloaded();
    }

    public int getIconResId() {
        if (format.isEmpty()) {
            return 0;
        }
        if (isAudio()) {
            return R.drawable.i_format_02_music_24;
        }
        if (isVideo()) {
            return R.drawable.i_format_02_video_24;
        }
        if (format.contains("IMAGE") || format.contains("JPG")) {
            return R.drawable.i_format_02_image_24;
        }
        return R.drawable.i_format_02_book_24;
    }

    public int getIconRes() {
        return getIconResId();
    }
}
