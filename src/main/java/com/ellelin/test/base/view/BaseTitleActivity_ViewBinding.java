/*
 * Fills a BaseTitleActivity's back and title fields from the given view when constructed, and
 * nulls them on unbind. findRequiredViewAsType fails at once if either id is missing or holds the
 * wrong view type.
 */
package com.ellelin.test.base.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellelin.test.R;

/**
 * Binds the title bar views (layout_title) of a BaseTitleActivity.
 */
public class BaseTitleActivity_ViewBinding<T extends BaseTitleActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BaseTitleActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_title_back, "field 'mTvBack'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvBack = null;
        target.mTvTitle = null;
        // Dropping the reference lets the activity be collected even if this binding object is
        // still held somewhere.
        this.target = null;
    }
}
