/*
 * Supplies SettingsBinding with views found through mapBindings and keeps the usual dirty-flag
 * bookkeeping, although the layout binds no variables or observable fields. setVariable refuses
 * every id, onFieldChange never asks for a rebind, and executeBindings only clears the flags, so a
 * pass changes no view.
 */
package com.ellelin.test.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ellelin.test.R;
import com.ellelin.test.util.ImageViewPlus;

public class SettingsBindingImpl extends SettingsBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 9 come from these ids and slot 0 is the root, which gives the array size of 10
     * passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_head_img, 1);
        sViewsWithIds.put(R.id.tv_login, 2);
        sViewsWithIds.put(R.id.btn_login, 3);
        sViewsWithIds.put(R.id.cl_opinion, 4);
        sViewsWithIds.put(R.id.iv_opinion, 5);
        sViewsWithIds.put(R.id.cl_update, 6);
        sViewsWithIds.put(R.id.iv_update, 7);
        sViewsWithIds.put(R.id.cl_about_me, 8);
        sViewsWithIds.put(R.id.iv_about_me, 9);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Holds -1 until the constructor's invalidateAll sets it to 0x1. Either way, the next pass
     * just resets it to 0.
     */
    private long mDirtyFlags = -1;

    public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * localFieldCount is 0, so nothing is registered, and both paths return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    /**
     * Clearing the flags turns hasPendingBindings false. Nothing is bound, so the copied value is
     * not used.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * The layout has no variables, so every id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        super.requestRebind();
    }

    /**
     * Unpacks slots 1 to 9 into the base fields by index, clears the root's tag, tags the root
     * with this binding and requests the first, empty pass.
     */
    private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (ConstraintLayout) bindings[8]
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[6]
                , (ImageView) bindings[9]
                , (ImageViewPlus) bindings[1]
                , (ImageView) bindings[5]
                , (ImageView) bindings[7]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
