/*
 * Picks the binding class for an inflated data-binding layout by comparing its root view's tag
 * with four known layout tags and building the matching binding from the given component and view.
 */
package android.databinding;

import android.view.View;

import com.ellelin.test.binding.MapNewBindingImpl;
import com.ellelin.test.binding.MapInfoBinding;
import com.ellelin.test.binding.ParamBindingImpl;
import com.ellelin.test.binding.SettingsBindingImpl;

/**
 * Maps each binding layout, known by its root view's tag "layout/<name>_0", to the binding class
 * written for it.
 */
class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view) {
        // The tag may be null or not a String; calling equals on the literal handles both and
        // simply yields false.
        Object tag = view.getTag();
        if ("layout/fragment_param_new_0".equals(tag)) {
            return new ParamBindingImpl(bindingComponent, view);
        } else if ("layout/fragment_map_new_0".equals(tag)) {
            return new MapNewBindingImpl(bindingComponent, view);
        } else if ("layout/window_map_info_0".equals(tag)) {
            return new MapInfoBinding(bindingComponent, view);
        } else if ("layout/fragment_me_new_0".equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
        }
        // A view whose tag matches none of the four, including an untagged one, gets null and not
        // an exception.
        return null;
    }
}
