/*
 * Applies the theme colours to an AlertDialog's two buttons from inside the show callback, reading
 * both colours from the fragment's resources.
 */
package com.ellelin.test.module.test.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellelin.test.R;

/**
 * Colours the dialog's buttons once it is shown (getButton is null before then).
 */
class LoginShowListener implements DialogInterface.OnShowListener {
    final TestFragment fragment;
    final AlertDialog dialog;

    LoginShowListener(TestFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The stored AlertDialog is used rather than the callback's DialogInterface because
        // getButton is an AlertDialog method; listColor2 marks the positive choice and textColor
        // the negative.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.fragment.getResources().getColor(R.color.listColor2));
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.fragment.getResources().getColor(R.color.textColor));
    }
}
