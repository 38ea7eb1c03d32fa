package com.ellelin.test.module.map.view;

import android.content.DialogInterface;

/**
 * Negative button of the update dialog. It only closes the dialog.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final MapFragment fragment;

    NoOpClickListener(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    /**
     * Nothing to do: an AlertDialog closes itself after any button press.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
