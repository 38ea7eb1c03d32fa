package com.ellelin.test.module.test.view;

import android.content.DialogInterface;

/**
 * "取消" on the Wi-Fi warning: no test; the dialog just closes.
 */
class WifiNegativeListener implements DialogInterface.OnClickListener {
    final TestFragment fragment;

    WifiNegativeListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closing is all; no test starts.
        dialogInterface.dismiss();
    }
}
