package velvitro.reader.reader.navigationBar.view.model;

/**
 * Line spacing steps. The value is the step index and the height is the CSS line-height.
 */
public enum LineSpacing {
    M_MINIMUM(0, 1.0f),
    M_SMALL(1, 1.2f),
    M_MEDIUM(2, 1.4f),
    M_LARGE(3, 1.7f),
    M_ULTRA_LARGE(4, 2.0f);

    private final int value;
    private final float height;

    LineSpacing(int value, float height) {
        this.value = value;
        this.height = height;
    }

    public int getValue() {
        return value;
    }

    public float getHeight() {
        return height;
    }
}
