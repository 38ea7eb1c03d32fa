/*
 * Recolors the positive button of the ratio tip dialog to listColor2 when it is shown, reaching
 * the resources through the fragment held by the RatioTipClickListener.
 */
package com.ellelin.test.module.param;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellelin.test.R;

class DialogShowColorListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;

    final RatioTipClickListener tipListener;

    DialogShowColorListener(RatioTipClickListener ratioTipClickListener, AlertDialog alertDialog) {
        this.tipListener = ratioTipClickListener;
        this.dialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Only the positive button is styled, because the tip dialog sets no negative button.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(this.tipListener.fragment.getResources().getColor(R.color.listColor2));
    }
}
