/*
 * Click handler that sends list message 1 with no payload, but only while tab index 3 is current;
 * on any other tab the click does nothing.
 */
package com.ellelin.test.module;

import android.view.View;

import com.ellelin.test.util.MessageUtil;

class DeleteAllClickListener implements View.OnClickListener {

    final MainActivity activity;

    DeleteAllClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.tabLayout.getCurrentTab() == 3) {
            MessageUtil.sendListMessage(1, null);
        }
    }
}
