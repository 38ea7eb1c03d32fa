/*
 * Click handler for the share dialog's cancel view; it closes the AlertDialog handed to its
 * constructor and leaves the fragment untouched.
 */
package com.ellelin.test.module.test.view;

import android.app.AlertDialog;
import android.view.View;

/**
 * "取消" on the share dialog: closes it.
 */
class ShareCancelListener implements View.OnClickListener {
    final TestFragment fragment;
    final AlertDialog dialog;

    ShareCancelListener(TestFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
