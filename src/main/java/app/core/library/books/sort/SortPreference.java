package app.core.library.books.sort;

/**
 * Sort order of the library's books, stored as an int: the index of the option in LibraryFragment's
 * sort dialog (title, author, reading).
 */
public enum SortPreference {
    SP_READ(2);

    private final int value;

    SortPreference(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
