// Stands for the data-binding runtime (com.android.databinding:library), not served with LiveData support.
package android.databinding;

/**
 * Hook for per-binding adapter instances; the bindings here use static adapters only.
 */
public interface DataBindingComponent {
}
