/*
 * Dialog button listener that calls the fragment's resetTimeData on click, whatever button index
 * it receives.
 */
package com.ellelin.test.module.param;

import android.content.DialogInterface;

class ResetTimeClickListener implements DialogInterface.OnClickListener {

    final ParamFragment fragment;

    ResetTimeClickListener(ParamFragment paramFragment) {
        this.fragment = paramFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.resetTimeData();
    }
}
