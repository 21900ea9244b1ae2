/*
 * Hold statuses whose text equals the constant's name. fromString matches that text ignoring case,
 * so "already_held" gives ALREADY_HELD, while null or unknown text gives UNDEFINED.
 */
package app.library.physical;

public enum HoldStatus {

    AVAILABLE("AVAILABLE"),
    EXCLUDED_FROM_HOLD("EXCLUDED_FROM_HOLD"),
    ALREADY_HELD("ALREADY_HELD"),
    UNDEFINED("UNDEFINED");

    private final String status;

    HoldStatus(String status) {
        this.status = status;
    }

    public static HoldStatus fromString(String text) {
        for (HoldStatus status : HoldStatus.values()) {
            if (status.toString().equalsIgnoreCase(text)) {
                return status;
            }
        }
        return HoldStatus.UNDEFINED;
    }

    @Override
    public String toString() {
        return status;
    }
}
