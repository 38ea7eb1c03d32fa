/*
 * Dialog button listener that takes no action of its own when clicked; it only stores the
 * ParamFragment it was created with.
 */
package com.ellelin.test.module.param;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ParamFragment fragment;

    CancelClickListener(ParamFragment paramFragment) {
        this.fragment = paramFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
