package velvitro.reader.reader.navigationBar.view.model;

/**
 * One or two text columns on the page.
 */
public enum ColumnCount {
    SINGLE(0),
    DOUBLE(1);

    private final int value;

    ColumnCount(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
