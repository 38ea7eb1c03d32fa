/*
 * Click handler that sends home message 32 with no payload, but only while tab index 0 is current;
 * on any other tab the click does nothing.
 */
package com.ellelin.test.module;

import android.view.View;

import com.ellelin.test.util.MessageUtil;

class LoginClickListener implements View.OnClickListener {

    final MainActivity activity;

    LoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.tabLayout.getCurrentTab() == 0) {
            MessageUtil.sendHomeMessage(32, null);
        }
    }
}
