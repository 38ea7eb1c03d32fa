/*
 * Cancel handler for the login dialog: it only dismisses, and the fragment it holds is never read.
 */
package com.ellelin.test.module.test.view;

import android.content.DialogInterface;

/**
 * "取消": the dialog just closes.
 */
class LoginNegativeListener implements DialogInterface.OnClickListener {
    final TestFragment fragment;

    LoginNegativeListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
