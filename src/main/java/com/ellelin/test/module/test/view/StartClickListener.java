package com.ellelin.test.module.test.view;

import android.view.View;

/**
 * The start button: stops a running test, else starts one.
 */
class StartClickListener implements View.OnClickListener {
    final TestFragment fragment;

    StartClickListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // One button both starts and stops; message 0 shows it once the download begins.
        if (this.fragment.isTesting) {
            this.fragment.stopTest();
        } else {
            this.fragment.onStartClick();
        }
    }
}
