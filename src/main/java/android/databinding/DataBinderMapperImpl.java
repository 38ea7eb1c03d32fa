package android.databinding;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

/**
 * Maps each binding layout, known by its root view's tag "layout/<name>_0", to the binding class
 * written for it. The classes are looked up by name, so a layout's binding works as soon as its
 * class is compiled.
 */
class DataBinderMapperImpl extends DataBinderMapper {

    //---- root tag -> binding class
    private static final String[][] BINDINGS = {
            {"layout/fragment_param_new_0", "com.ellelin.test.binding.ParamFragmentBinding"},
            {"layout/fragment_map_new_0", "com.ellelin.test.binding.MapBindingImpl2"},
            {"layout/window_map_info_0", "com.ellelin.test.binding.MapInfoBinding"},
            {"layout/fragment_me_new_0", "com.ellelin.test.binding.SettingsBindingImpl"},
            {"layout/activity_opinion_0", "com.ellelin.test.binding.FeedbackBindingImpl"},
    };

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view) {
        Object tag = view.getTag();
        for (String[] binding : BINDINGS) {
            if (binding[0].equals(tag)) {
                try {
                    return (ViewDataBinding) Class.forName(binding[1])
                            .getConstructor(DataBindingComponent.class, View.class)
                            .newInstance(bindingComponent, view);
                } catch (InvocationTargetException e) {
                    // e.g. a tagged view of another type than the binding expects
                    throw new IllegalStateException(binding[1] + " cannot bind " + tag, e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(binding[1] + " cannot bind " + tag, e);
                }
            }
        }
        return null;
    }
}
