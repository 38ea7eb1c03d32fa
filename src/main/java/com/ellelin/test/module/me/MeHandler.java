/*
 * Runs hub actions on the handler's looper: message 32 toggles login, 33 refreshes, others are
 * ignored; fragment.hub must already be set by observeHub.
 */
package com.ellelin.test.module.me;

import android.os.Handler;
import android.os.Message;

class MeHandler extends Handler {
    final MeFragment_New fragment;

    MeHandler(MeFragment_New fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 32:
                this.fragment.hub.toggleLogin();
                break;
            case 33:
                this.fragment.hub.refresh();
                break;
        }
    }
}
