/*
 * Colors the update dialog's positive and negative buttons with listColor2 when it appears.
 */
package com.ellelin.test.module.map.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellelin.test.R;

/**
 * Gives both buttons of the update dialog the list color once it is shown.
 */
class ShowButtonColorListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;

    final MapFragment fragment;

    ShowButtonColorListener(MapFragment mapFragment, AlertDialog alertDialog) {
        this.fragment = mapFragment;
        this.dialog = alertDialog;
    }

    /**
     * AlertDialog.getButton can return null before the dialog is shown, so the colors are set here
     * rather than right after the dialog is built.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.fragment.getResources().getColor(R.color.listColor2));
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.fragment.getResources().getColor(R.color.listColor2));
    }
}
