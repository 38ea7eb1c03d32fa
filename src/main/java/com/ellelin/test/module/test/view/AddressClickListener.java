package com.ellelin.test.module.test.view;

import android.view.View;

/**
 * A click on the address text locates the phone again.
 */
class AddressClickListener implements View.OnClickListener {
    final TestFragment fragment;

    AddressClickListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Same action as LocationClickListener and RelocateTask.
        this.fragment.relocate();
    }
}
