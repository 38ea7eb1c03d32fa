package com.ellelin.test.module.test.view;

import android.view.View;

/**
 * A click on the location icon locates the phone again.
 */
class LocationClickListener implements View.OnClickListener {
    final TestFragment fragment;

    LocationClickListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Same action as a click on the address text.
        this.fragment.relocate();
    }
}
