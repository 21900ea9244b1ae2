package velvitro.reader.reader.navigationBar.view.model;

/**
 * Text alignment: the book's own (DEFAULT) or forced left or justified.
 */
public enum TextAlign {
    LEFT(0, "left"),
    JUSTIFY(1, "justify"),
    DEFAULT(2, "");

    private final int value;
    private final String css;

    TextAlign(int value, String css) {
        this.value = value;
        this.css = css;
    }

    public int getValue() {
        return value;
    }

    public String getCss() {
        return css;
    }
}
