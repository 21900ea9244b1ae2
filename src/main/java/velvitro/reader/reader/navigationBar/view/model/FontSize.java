package velvitro.reader.reader.navigationBar.view.model;

/**
 * Text size steps of the reader. The value is the step index (seek bar progress) and the percent is
 * the size the page is drawn at.
 */
public enum FontSize {
    TS_MINIMUM(0, 70),
    TS_SMALL(1, 85),
    TS_MEDIUM(2, 100),
    TS_LARGE(3, 120),
    TS_EXTRA_LARGE(4, 140),
    TS_ULTRA_LARGE(5, 170),
    TS_MEGA_ULTRA_LARGE(6, 200);

    private final int value;
    private final int percent;

    FontSize(int value, int percent) {
        this.value = value;
        this.percent = percent;
    }

    public int getValue() {
        return value;
    }

    public int getPercent() {
        return percent;
    }
}
