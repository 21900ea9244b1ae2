/*
 * Maps hold status text to enum values, and each value to a drawable and a string resource for
 * display.
 */
package app.holds.status;

import es.velvitro.digitalbaseltd.R;

public enum HoldStatus {

    WAITING("waiting"),
    INFORMED("informed"),
    DOWNLOADED("downloaded"),
    EXPIRED("expired"),
    CANCELED("canceled");

    private final String status;

    HoldStatus(String status) {
        this.status = status;
    }

    /**
     * Compares the text against each value's lowercase string, ignoring case, so "Expired" gives
     * EXPIRED. Null or unknown text falls back to WAITING.
     */
    public static HoldStatus fromString(String text) {
        for (HoldStatus s : HoldStatus.values()) {
            if (s.toString().equalsIgnoreCase(text)) {
                return s;
            }
        }

        return WAITING;
    }

    /**
     * DOWNLOADED and CANCELED get -1 instead of a drawable id.
     */
    public int getIconRes() {
        switch (this) {
            case WAITING:
                return R.drawable.circle_color_waiting;
            case INFORMED:
                return R.drawable.circle_color_green;
            case EXPIRED:
                return R.drawable.circle_color_grey;
            case DOWNLOADED:
            case CANCELED:
            default:
                return -1;
        }
    }

    public int getTextRes() {
        switch (this) {
            case WAITING:
                return R.string.STRING_HOLD_STATUS_WAITING;
            case INFORMED:
                return R.string.STRING_HOLD_STATUS_INFORMED;
            case DOWNLOADED:
                return R.string.STRING_HOLD_STATUS_DOWNLOADED;
            case EXPIRED:
                return R.string.STRING_HOLD_STATUS_EXPIRED;
            case CANCELED:
                return R.string.STRING_HOLD_STATUS_CANCELED;
            default:
                return R.string.STRING_HOLD_STATUS_WAITING;
        }
    }

    /**
     * Returns the lowercase text that fromString matches against, not the constant name.
     */
    @Override
    public String toString() {
        return this.status;
    }

}
