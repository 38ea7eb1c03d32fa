package com.ellelin.test.module.map.view;

import android.content.DialogInterface;

/**
 * Positive button of the update dialog: loads the stored results again.
 */
class LoadingClickListener implements DialogInterface.OnClickListener {
    final MapFragment fragment;

    LoadingClickListener(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Ignores which button was pressed; every press reads the stored results again.
        this.fragment.loadResultsFromDb();
    }
}
