/*
 * Data-binding base that only passes its three constructor arguments to ViewDataBinding.
 */
package com.ellelin.test.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class BaseBinding extends ViewDataBinding {

    protected BaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
