/*
 * Declares the binding for a parameter screen layout. It exposes final references to an action
 * button, four constraint layouts, a line chart view, two linear layouts, five radio buttons, two
 * radio groups, nineteen value text views, three divider views and three ratio views, plus a
 * ParamVm variable. Subclasses hand every view to the constructor and implement setParamVm to take
 * the model. This class only assigns fields, so what a model change does to the views is decided
 * by the implementing class.
 */
package com.ellelin.test.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ellelin.test.module.param.EchartLineView;
import com.ellelin.test.module.param.NR5GRatioView_New;
import com.ellelin.test.module.param.ParamVm;

public abstract class ParamBinding extends ViewDataBinding {

    // views
    @NonNull
    public final Button btnAction;
    /**
     * The four constraint layouts are passed in order, clOne to clFour. Like every view field
     * here, each is final and set once, so pointing a field at another view means building a new
     * binding.
     */
    @NonNull
    public final ConstraintLayout clOne;
    @NonNull
    public final ConstraintLayout clTwo;
    @NonNull
    public final ConstraintLayout clThree;
    @NonNull
    public final ConstraintLayout clFour;
    @NonNull
    public final EchartLineView chartView;
    @NonNull
    public final LinearLayout llOne;
    @NonNull
    public final LinearLayout llTwo;
    /**
     * Five radio buttons follow, then two radio groups. This class does not connect any button to
     * rgOne or rgTwo.
     */
    @NonNull
    public final RadioButton rbtnOne;
    @NonNull
    public final RadioButton rbtnTwo;
    @NonNull
    public final RadioButton rbtnThree;
    @NonNull
    public final RadioButton rbtnFour;
    @NonNull
    public final RadioButton rbtnFive;
    @NonNull
    public final RadioGroup rgOne;
    @NonNull
    public final RadioGroup rgTwo;
    /**
     * Nineteen value text views, tvValue1 to tvValue19. They are assigned in the same numbered
     * order as the constructor parameters, so an implementation must pass them in that order.
     */
    @NonNull
    public final TextView tvValue1;
    @NonNull
    public final TextView tvValue2;
    @NonNull
    public final TextView tvValue3;
    @NonNull
    public final TextView tvValue4;
    @NonNull
    public final TextView tvValue5;
    @NonNull
    public final TextView tvValue6;
    @NonNull
    public final TextView tvValue7;
    @NonNull
    public final TextView tvValue8;
    @NonNull
    public final TextView tvValue9;
    @NonNull
    public final TextView tvValue10;
    @NonNull
    public final TextView tvValue11;
    @NonNull
    public final TextView tvValue12;
    @NonNull
    public final TextView tvValue13;
    @NonNull
    public final TextView tvValue14;
    @NonNull
    public final TextView tvValue15;
    @NonNull
    public final TextView tvValue16;
    @NonNull
    public final TextView tvValue17;
    @NonNull
    public final TextView tvValue18;
    @NonNull
    public final TextView tvValue19;
    /**
     * The three dividers are typed as plain View, so callers get no widget-specific methods on
     * them.
     */
    @NonNull
    public final View dividerOne;
    @NonNull
    public final View dividerTwo;
    @NonNull
    public final View dividerThree;
    @NonNull
    public final NR5GRatioView_New ratioViewOne;
    @NonNull
    public final NR5GRatioView_New ratioViewTwo;
    @NonNull
    public final NR5GRatioView_New ratioViewThree;

    // variables
    protected ParamVm paramVm;

    /**
     * Takes 40 views after localFieldCount, in the exact order of the fields. Many parameters
     * share a type (nineteen TextViews, five RadioButtons), so a swapped argument still compiles
     * and lands on the wrong field.
     */
    protected ParamBinding(Object bindingComponent, View root, int localFieldCount, Button btnAction, ConstraintLayout clOne, ConstraintLayout clTwo, ConstraintLayout clThree, ConstraintLayout clFour, EchartLineView chartView, LinearLayout llOne, LinearLayout llTwo, RadioButton rbtnOne, RadioButton rbtnTwo, RadioButton rbtnThree, RadioButton rbtnFour, RadioButton rbtnFive, RadioGroup rgOne, RadioGroup rgTwo, TextView tvValue1, TextView tvValue2, TextView tvValue3, TextView tvValue4, TextView tvValue5, TextView tvValue6, TextView tvValue7, TextView tvValue8, TextView tvValue9, TextView tvValue10, TextView tvValue11, TextView tvValue12, TextView tvValue13, TextView tvValue14, TextView tvValue15, TextView tvValue16, TextView tvValue17, TextView tvValue18, TextView tvValue19, View dividerOne, View dividerTwo, View dividerThree, NR5GRatioView_New ratioViewOne, NR5GRatioView_New ratioViewTwo, NR5GRatioView_New ratioViewThree) {
        super(bindingComponent, root, localFieldCount);

        this.btnAction = btnAction;
        this.clOne = clOne;
        this.clTwo = clTwo;
        this.clThree = clThree;
        this.clFour = clFour;
        this.chartView = chartView;
        this.llOne = llOne;
        this.llTwo = llTwo;
        this.rbtnOne = rbtnOne;
        this.rbtnTwo = rbtnTwo;
        this.rbtnThree = rbtnThree;
        this.rbtnFour = rbtnFour;
        this.rbtnFive = rbtnFive;
        this.rgOne = rgOne;
        this.rgTwo = rgTwo;
        this.tvValue1 = tvValue1;
        this.tvValue2 = tvValue2;
        this.tvValue3 = tvValue3;
        this.tvValue4 = tvValue4;
        this.tvValue5 = tvValue5;
        this.tvValue6 = tvValue6;
        this.tvValue7 = tvValue7;
        this.tvValue8 = tvValue8;
        this.tvValue9 = tvValue9;
        this.tvValue10 = tvValue10;
        this.tvValue11 = tvValue11;
        this.tvValue12 = tvValue12;
        this.tvValue13 = tvValue13;
        this.tvValue14 = tvValue14;
        this.tvValue15 = tvValue15;
        this.tvValue16 = tvValue16;
        this.tvValue17 = tvValue17;
        this.tvValue18 = tvValue18;
        this.tvValue19 = tvValue19;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.ratioViewOne = ratioViewOne;
        this.ratioViewTwo = ratioViewTwo;
        this.ratioViewThree = ratioViewThree;
    }

    /**
     * The only layout variable. Its annotation accepts null, and the effect of a new model on the
     * views is left to the implementing class.
     */
    public abstract void setParamVm(@Nullable ParamVm paramVm);

}
