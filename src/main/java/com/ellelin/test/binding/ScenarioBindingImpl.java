/*
 * Binds two String variables to two text views in the scenario layout and hands every other mapped
 * view to ScenarioBinding. Each setter stores its text, sets a dirty bit under the instance lock
 * and requests a rebind. executeBindings then takes and clears the bits and rewrites only the text
 * views whose masks match. Bit 0x2 belongs to fieldOneText, 0x1 to fieldTwoText and 0x4 to a full
 * refresh. No observable field is registered, so onFieldChange returns false for every input.
 */
package com.ellelin.test.binding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellelin.test.BR;
import com.ellelin.test.R;
import com.ellelin.test.module.test.view.XRadioGroup;

public class ScenarioBindingImpl extends ScenarioBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 18 hold views found by these ids. Slots 0 to 2 are the root and the two bound
     * text views, which is why mapBindings is given a size of 19.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_field_1, 3);
        sViewsWithIds.put(R.id.ll_field_2, 4);
        sViewsWithIds.put(R.id.rg_scenario, 5);
        sViewsWithIds.put(R.id.rbtn_scenario1, 6);
        sViewsWithIds.put(R.id.iv_scenario1, 7);
        sViewsWithIds.put(R.id.rbtn_scenario2, 8);
        sViewsWithIds.put(R.id.iv_scenario2, 9);
        sViewsWithIds.put(R.id.rbtn_scenario3, 10);
        sViewsWithIds.put(R.id.iv_scenario3, 11);
        sViewsWithIds.put(R.id.rbtn_scenario4, 12);
        sViewsWithIds.put(R.id.iv_scenario4, 13);
        sViewsWithIds.put(R.id.rbtn_scenario5, 14);
        sViewsWithIds.put(R.id.iv_scenario5, 15);
        sViewsWithIds.put(R.id.rbtn_scenario6, 16);
        sViewsWithIds.put(R.id.btn_ok, 17);
        sViewsWithIds.put(R.id.btn_taking, 18);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView tvFieldOne;
    @NonNull
    private final TextView tvFieldTwo;

    /**
     * All bits are set at start, so hasPendingBindings is true until the first pass. The
     * constructor's invalidateAll narrows the value to 0x4.
     */
    private long mDirtyFlags = -1;

    public ScenarioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    /**
     * fieldOneText sets 0x2 while fieldTwoText sets 0x1, which matches the masks 0x6 and 0x5 in
     * executeBindings.
     */
    @Override
    public void setFieldOneText(@Nullable String fieldOneText) {
        this.fieldOneText = fieldOneText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fieldOneText);
        super.requestRebind();
    }

    @Override
    public void setFieldTwoText(@Nullable String fieldTwoText) {
        this.fieldTwoText = fieldTwoText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fieldTwoText);
        super.requestRebind();
    }

    /**
     * Accepts either variable id and returns true, while any other id returns false. A non-String
     * value for a known id throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.fieldOneText == variableId) {
            setFieldOneText((String) variable);
        } else if (BR.fieldTwoText == variableId) {
            setFieldTwoText((String) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * localFieldCount is 0, so no slot is ever registered, and both paths return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared before the fields are read. A setter that runs during this pass
        // either stores its text before the read or leaves a bit set for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Get the data
        String fieldTwoText = this.fieldTwoText;
        String fieldOneText = this.fieldOneText;

        // Get the binding
        long fieldTwoTextBinding = dirtyFlags & 0x5L;
        // 0x6 = 0x4 | 0x2. After only setFieldTwoText, dirtyFlags is 0x1: 0x1 & 0x6 is 0, so
        // tvFieldOne is left alone, while 0x1 & 0x5 is 1, so tvFieldTwo is rewritten.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.tvFieldOne, fieldOneText);
        }
        if (fieldTwoTextBinding != 0) {
            TextViewBindingAdapter.setText(this.tvFieldTwo, fieldTwoText);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets 0x4, which both masks contain, so the next pass rewrites both text views.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        super.requestRebind();
    }

    /**
     * Unpacks the view array by the indices in sViewsWithIds, with localFieldCount 0 because
     * nothing is observed. It then clears the tags on slots 0 to 2, tags the root and requests the
     * first full pass.
     */
    private ScenarioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[17]
                , (Button) bindings[18]
                , (ImageView) bindings[7]
                , (ImageView) bindings[9]
                , (ImageView) bindings[11]
                , (ImageView) bindings[13]
                , (ImageView) bindings[15]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (RadioButton) bindings[6]
                , (RadioButton) bindings[8]
                , (RadioButton) bindings[10]
                , (RadioButton) bindings[12]
                , (RadioButton) bindings[14]
                , (RadioButton) bindings[16]
                , (XRadioGroup) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvFieldOne = (TextView) bindings[1];
        this.tvFieldOne.setTag(null);
        this.tvFieldTwo = (TextView) bindings[2];
        this.tvFieldTwo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
