// Stands for the data-binding runtime (com.android.databinding:library), not served with LiveData support.
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a binding layout and hands back the binding the app's DataBinderMapperImpl names for it.
 */
public class DataBindingUtil {

    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // When attached, inflate returns the parent and the layout's root is its last child.
        return bind(parent != null && attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view);
    }

    /**
     * The binding of a binding layout's root: the one already made for it, else a new one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        if (binding == null) {
            // This always passes a null component, where the library passes its default component.
            binding = sMapper.getDataBinder(null, root);
        }
        if (binding == null) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + root.getTag());
        }
        return (T) binding;
    }
}
