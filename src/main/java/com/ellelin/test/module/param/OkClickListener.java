/*
 * Positive button listener for the ratio tip dialog; it does nothing itself, so a click only
 * closes the dialog.
 */
package com.ellelin.test.module.param;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

    final RatioTipClickListener tipListener;

    OkClickListener(RatioTipClickListener ratioTipClickListener) {
        this.tipListener = ratioTipClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
