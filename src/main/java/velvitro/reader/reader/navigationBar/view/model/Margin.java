package velvitro.reader.reader.navigationBar.view.model;

/**
 * Page margin steps. The value is the step index and the percent is the side padding of the page.
 */
public enum Margin {
    M_MINIMUM(0, 2),
    M_SMALL(1, 5),
    M_MEDIUM(2, 8),
    M_LARGE(3, 12),
    M_ULTRA_LARGE(4, 16);

    private final int value;
    private final int percent;

    Margin(int value, int percent) {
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
