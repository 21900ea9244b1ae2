package androidx.databinding;

/** The data binding compiler would generate this interface; the app has no binding adapters that need a component. */
public interface DataBindingComponent {
}
