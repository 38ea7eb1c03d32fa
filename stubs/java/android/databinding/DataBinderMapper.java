// Stands for the data-binding runtime (com.android.databinding:library), not served with LiveData support.
package android.databinding;

import android.view.View;

/**
 * Knows which binding class belongs to an inflated binding layout.
 */
public abstract class DataBinderMapper {

    /**
     * Returns a new binding of the layout whose root is view, or null when view is no binding
     * layout's root.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view);
}
