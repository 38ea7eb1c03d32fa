package com.ellelin.test.module.test.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellelin.test.R;

/**
 * Colours the dialog's buttons once it is shown (getButton is null before then).
 */
class LogoutShowListener implements DialogInterface.OnShowListener {
    final TestFragment fragment;
    final AlertDialog dialog;

    LogoutShowListener(TestFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.fragment.getResources().getColor(R.color.lineColor));
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.fragment.getResources().getColor(R.color.textColor));
    }
}
