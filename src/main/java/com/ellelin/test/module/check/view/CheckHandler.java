package com.ellelin.test.module.check.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Check screen messages: 1638 the check result (a CheckInfo), 1911 the check failed, 2184 the
 * result panel is shown after the result, 19 the address "lon::lat::address" from LocationService.
 */
class CheckHandler extends Handler {
    final CheckActivity activity;

    CheckHandler(CheckActivity checkActivity) {
        this.activity = checkActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1638:
                // For 1638, obj must be a CheckInfo, or the cast throws.
                this.activity.showCheckResult((CheckActivity.CheckInfo) msg.obj);
                return;
            case 1911:
                // Stops the loading animation before the button returns to its idle state.
                this.activity.mCcbLoad.stopCheck();
                this.activity.resetCheckButton();
                Toast.makeText(this.activity, "检测失败，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            case 2184:
                this.activity.setCheckPanelVisible(false);
                this.activity.resetCheckButton();
                return;
            case 19:
                // For 19, obj must be the address String.
                this.activity.showAddress((String) msg.obj);
                return;
            // Any other code is ignored.
            default:
                return;
        }
    }
}
