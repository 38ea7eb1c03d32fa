package com.ellelin.test.module.param;

import android.content.DialogInterface;

/**
 * Confirm action that clears the accumulated time data through the fragment.
 */
class RefreshClickListener implements DialogInterface.OnClickListener {

    final ParamFragment fragment;

    RefreshClickListener(ParamFragment paramFragment) {
        this.fragment = paramFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.resetTimeData();
    }
}
