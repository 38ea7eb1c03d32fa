/*
 * Handler that refreshes the activity's login button when a message with what equal to 1 arrives;
 * any other message goes only to the base handler.
 */
package com.ellelin.test.module;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {

    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.updateLoginButton();
        }
    }
}
