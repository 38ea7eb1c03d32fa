/*
 * Cancel handler for the logout dialog: it dismisses and nothing else, and the fragment field is
 * never read.
 */
package com.ellelin.test.module.test.view;

import android.content.DialogInterface;

/**
 * "取消": the dialog just closes.
 */
class LogoutNegativeListener implements DialogInterface.OnClickListener {
    final TestFragment fragment;

    LogoutNegativeListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
