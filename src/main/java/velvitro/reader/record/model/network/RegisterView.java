package velvitro.reader.record.model.network;

/**
 * Where a record was opened from; sent with the record's visualization so the library sees which screen led to it.
 */
public enum RegisterView {
    USER_SCREENS("USER_SCREENS"),
    USER_HISTORY_SCREEN("USER_HISTORY_SCREEN"),
    RECORD_SCREEN("RECORD_SCREEN"),
    CATALOG("CATALOG"),
    LISTS("LISTS"),
    EXTERNAL_REQUEST("EXTERNAL_REQUEST");

    private final String value;

    RegisterView(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return value;
    }
}
