/*
 * Maps a library type string to an enum constant and picks button labels for each type. fromValue
 * matches case-insensitively against each constant's display string and falls back to DEFAULT for
 * null, empty or unknown input. Corporate and academic libraries get the open and access labels;
 * every other type gets the already-on-loan and borrow labels.
 */
package app.session.library;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.base.view.App;

public enum LibraryType {
    CORPORATE("Corporate"),
    LIBRARY("Library"),
    ACADEMIC("Academic"),
    SCHOOL("School"),
    DEFAULT("Default");

    private final String status;

    LibraryType(String status_) {
        status = status_;
    }

    /**
     * Matches on toString, which is the display string. For example, "academic" gives ACADEMIC,
     * and "Public" gives DEFAULT.
     */
    public static LibraryType fromValue(String type) {
        LibraryType libType = DEFAULT;

        if(type != null && !type.isEmpty()) {
            for (LibraryType currentType : LibraryType.values()) {
                if (currentType.toString().equalsIgnoreCase(type)) {
                    libType = currentType;
                    break;
                }
            }
        }

        return libType;
    }

    @Override
    public String toString() {
        return status;
    }

    /**
     * Returns the already-on-loan label for library, school and default types.
     */
    public String getOpenButtonText() {
        String result;

        switch (this) {
            case CORPORATE:
            case ACADEMIC:
                result = App.getStringResource(R.string.BUTTON_OPEN);
                break;
            default:
                result = App.getStringResource(R.string.BUTTON_ALREADY_ON_LOAN);
                break;
        }

        return result;
    }

    public String getBorrowButtonText() {
        String result;

        switch (this) {
            case CORPORATE:
            case ACADEMIC:
                result = App.getStringResource(R.string.BUTTON_ACCESS);
                break;
            default:
                result = App.getStringResource(R.string.BUTTON_BORROW);
                break;
        }

        return result;
    }
}
