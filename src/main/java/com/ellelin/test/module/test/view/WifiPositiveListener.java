package com.ellelin.test.module.test.view;

import android.content.DialogInterface;

/**
 * "确定" on the Wi-Fi warning: the user knows the phone is on Wi-Fi; the test starts.
 */
class WifiPositiveListener implements DialogInterface.OnClickListener {
    /**
     * The fragment is kept so the click can set its flag and start the test there.
     */
    final TestFragment fragment;

    WifiPositiveListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Set before startTest, so that call already sees the user's confirmation.
        this.fragment.wifiConfirmed = true;
        this.fragment.startTest();
    }
}
