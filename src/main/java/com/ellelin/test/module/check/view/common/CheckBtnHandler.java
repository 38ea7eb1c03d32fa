/*
 * Starts the button's rotation on the handler's thread for every message it receives, whatever the
 * message contents.
 */
package com.ellelin.test.module.check.view.common;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

class CheckBtnHandler extends Handler {
    final CusCheckBtn button;

    CheckBtnHandler(CusCheckBtn btn) {
        button = btn;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        button.startAnimation(button.rotateAnimation);
    }
}
