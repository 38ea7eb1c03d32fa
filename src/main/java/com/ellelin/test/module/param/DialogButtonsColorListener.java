/*
 * Recolors both the positive and negative buttons of a fragment's AlertDialog to listColor2 once
 * the dialog is shown, reading the color from the fragment's resources.
 */
package com.ellelin.test.module.param;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellelin.test.R;

class DialogButtonsColorListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;

    final ParamFragment fragment;

    DialogButtonsColorListener(ParamFragment paramFragment, AlertDialog alertDialog) {
        this.fragment = paramFragment;
        this.dialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.fragment.getResources().getColor(R.color.listColor2));
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.fragment.getResources().getColor(R.color.listColor2));
    }
}
