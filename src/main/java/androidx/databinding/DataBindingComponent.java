package androidx.databinding;

/**
 * The component handed to bindings; the app's layouts use no binding adapters, so it has no
 * members. The data binding runtime names it but does not ship it.
 */
public interface DataBindingComponent {
}
