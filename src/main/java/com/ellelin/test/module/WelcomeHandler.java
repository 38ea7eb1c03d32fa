/*
 * Handler that calls checkAndStart on the welcome activity for every message it receives, whatever
 * its what value, on the thread that created it.
 */
package com.ellelin.test.module;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

class WelcomeHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        activity.checkAndStart();
    }
}
