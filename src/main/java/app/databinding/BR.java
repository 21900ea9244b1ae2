package app.databinding;

/**
 * Ids of the bindable variables of the app's layouts (the data binding compiler would generate this class): the
 * bindings' setViewModel notifies id 1.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
