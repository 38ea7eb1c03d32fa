/*
 * Declares the binding for a test screen layout. It holds final references to an action button, a
 * chart view, two images, three linear layouts, two text views and two TestView_New views, plus a
 * TestVm variable. Subclasses pass the views in through the constructor and implement setTestVm to
 * take the model, and how the model reaches the views is left to them.
 */
package com.ellelin.test.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelin.test.module.test.TestVm;
import com.ellelin.test.module.test.view.EchartView;
import com.ellelin.test.module.test.view.TestView_New;

public abstract class TestBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button btnAction;
    @NonNull
    public final EchartView echartView;
    @NonNull
    public final ImageView ivOne;
    @NonNull
    public final ImageView ivTwo;
    @NonNull
    public final LinearLayout llOne;
    @NonNull
    public final LinearLayout llTwo;
    @NonNull
    public final LinearLayout llThree;
    @NonNull
    public final TextView tvOne;
    @NonNull
    public final TextView tvTwo;
    @NonNull
    public final TestView_New testViewOne;
    @NonNull
    public final TestView_New testViewTwo;

    // variables
    protected TestVm testVm;

    /**
     * Stores each view in field order. localFieldCount goes to the base class as the number of
     * observable slots the subclass may register.
     */
    protected TestBinding(Object bindingComponent, View root, int localFieldCount, Button btnAction, EchartView echartView, ImageView ivOne, ImageView ivTwo, LinearLayout llOne, LinearLayout llTwo, LinearLayout llThree, TextView tvOne, TextView tvTwo, TestView_New testViewOne, TestView_New testViewTwo) {
        super(bindingComponent, root, localFieldCount);

        this.btnAction = btnAction;
        this.echartView = echartView;
        this.ivOne = ivOne;
        this.ivTwo = ivTwo;
        this.llOne = llOne;
        this.llTwo = llTwo;
        this.llThree = llThree;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.testViewOne = testViewOne;
        this.testViewTwo = testViewTwo;
    }

    /**
     * The annotation allows null. The testVm field is protected, so only subclasses and classes in
     * this package can read it directly.
     */
    public abstract void setTestVm(@Nullable TestVm testVm);

}
