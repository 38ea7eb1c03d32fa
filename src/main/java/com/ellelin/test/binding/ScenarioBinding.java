/*
 * Declares the binding for a scenario selection layout. It holds two String variables for field
 * texts and final references to two buttons, five images, two field layouts, six radio buttons and
 * an XRadioGroup. ScenarioBindingImpl supplies the views from the inflated layout and implements
 * both setters, which store the text and schedule a refresh of the matching text view.
 */
package com.ellelin.test.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ellelin.test.module.test.view.XRadioGroup;

public abstract class ScenarioBinding extends ViewDataBinding {

    // variables
    protected String fieldOneText;
    /**
     * Both text variables are read only in the implementation's binding pass. Change them through
     * the setters so that a refresh is scheduled.
     */
    protected String fieldTwoText;

    // views
    @NonNull
    public final Button btnOk;
    @NonNull
    public final Button btnTaking;
    @NonNull
    public final ImageView ivScenario1;
    @NonNull
    public final ImageView ivScenario2;
    @NonNull
    public final ImageView ivScenario3;
    @NonNull
    public final ImageView ivScenario4;
    @NonNull
    public final ImageView ivScenario5;
    @NonNull
    public final LinearLayout llField1;
    @NonNull
    public final LinearLayout llField2;
    @NonNull
    public final RadioButton rbtnScenario1;
    @NonNull
    public final RadioButton rbtnScenario2;
    @NonNull
    public final RadioButton rbtnScenario3;
    @NonNull
    public final RadioButton rbtnScenario4;
    @NonNull
    public final RadioButton rbtnScenario5;
    @NonNull
    public final RadioButton rbtnScenario6;
    @NonNull
    public final XRadioGroup rgScenario;

    /**
     * Views arrive in field order after localFieldCount. Six RadioButtons and five ImageViews
     * share types, so only the argument order keeps each field on the right view.
     */
    protected ScenarioBinding(Object bindingComponent, View root, int localFieldCount, Button btnOk, Button btnTaking, ImageView ivScenario1, ImageView ivScenario2, ImageView ivScenario3, ImageView ivScenario4, ImageView ivScenario5, LinearLayout llField1, LinearLayout llField2, RadioButton rbtnScenario1, RadioButton rbtnScenario2, RadioButton rbtnScenario3, RadioButton rbtnScenario4, RadioButton rbtnScenario5, RadioButton rbtnScenario6, XRadioGroup rgScenario) {
        super(bindingComponent, root, localFieldCount);

        this.btnOk = btnOk;
        this.btnTaking = btnTaking;
        this.ivScenario1 = ivScenario1;
        this.ivScenario2 = ivScenario2;
        this.ivScenario3 = ivScenario3;
        this.ivScenario4 = ivScenario4;
        this.ivScenario5 = ivScenario5;
        this.llField1 = llField1;
        this.llField2 = llField2;
        this.rbtnScenario1 = rbtnScenario1;
        this.rbtnScenario2 = rbtnScenario2;
        this.rbtnScenario3 = rbtnScenario3;
        this.rbtnScenario4 = rbtnScenario4;
        this.rbtnScenario5 = rbtnScenario5;
        this.rbtnScenario6 = rbtnScenario6;
        this.rgScenario = rgScenario;
    }

    /**
     * Null is allowed, and the implementation passes it straight to the text view.
     */
    public abstract void setFieldOneText(@Nullable String fieldOneText);

    public abstract void setFieldTwoText(@Nullable String fieldTwoText);

}
