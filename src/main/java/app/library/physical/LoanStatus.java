/*
 * Loan statuses of a physical copy, each carrying its own name as text. Raw status text is parsed
 * by fromString, and each status is mapped to a display label by getLabelRes.
 */
package app.library.physical;

import es.velvitro.digitalbaseltd.R;

public enum LoanStatus {

    AVAILABLE("AVAILABLE"),
    EXCLUDED_FROM_LOAN("EXCLUDED_FROM_LOAN"),
    ALREADY_ON_LOAN("ALREADY_ON_LOAN"),
    UNDEFINED("UNDEFINED");

    private final String status;

    LoanStatus(String status) {
        this.status = status;
    }

    /**
     * Compares ignoring case, so "available" gives AVAILABLE; null or unmatched text falls back to
     * UNDEFINED.
     */
    public static LoanStatus fromString(String text) {
        for (LoanStatus status : LoanStatus.values()) {
            if (status.toString().equalsIgnoreCase(text)) {
                return status;
            }
        }
        return LoanStatus.UNDEFINED;
    }

    public int getLabelRes() {
        switch (this) {
            case AVAILABLE:
                return R.string.PHYSICAL_BOOK_STATUS_AVAILABLE;
            case EXCLUDED_FROM_LOAN:
                return R.string.PHYSICAL_BOOK_STATUS_EXCLUDED_FROM_LOAN;
            case ALREADY_ON_LOAN:
                return R.string.PHYSICAL_BOOK_STATUS_ALREADY_ON_LOAN;
            // UNDEFINED has no case of its own and takes this label.
            default:
                return R.string.PHYSICAL_BOOK_STATUS_UNDEFINED;
        }
    }

    @Override
    public String toString() {
        return status;
    }
}
