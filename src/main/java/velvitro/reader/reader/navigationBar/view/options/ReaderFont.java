package velvitro.reader.reader.navigationBar.view.options;

/**
 * Font families offered by the reader. The name is the CSS font-family of the face declared in the
 * reader's font-faces stylesheet (assets cloud-reader-lite/css/font-faces).
 */
public enum ReaderFont {
    COURIER(0, "Courier", "Courier"),
    ARIAL(1, "Arial", "Arial"),
    OPENDYSLEXIC(2, "OpenDyslexic", "OpenDyslexic"),
    VERDANA(3, "Verdana", "Verdana"),
    TIMES_NEW_ROMAN(4, "Times New Roman", "TimesNewRoman");

    private final int index;
    private final String displayName;
    private final String name;

    ReaderFont(int index, String displayName, String name) {
        this.index = index;
        this.displayName = displayName;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public static ReaderFont fromName(String name) {
        for (ReaderFont font : values()) {
            if (font.name.equals(name)) {
                return font;
            }
        }
        return ARIAL;
    }
}
