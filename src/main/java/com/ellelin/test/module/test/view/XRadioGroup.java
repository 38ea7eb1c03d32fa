/*
 * RadioGroup subclass with no added behaviour; both constructors pass straight through, and the
 * Context plus AttributeSet one is what XML layout inflation calls.
 */
package com.ellelin.test.module.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The scenario picker's radio group (ScenarioBinding).
 */
public class XRadioGroup extends RadioGroup {

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
