package com.ellelin.test.module.map.view;

import android.view.View;

/**
 * The locate button: asks for one more fix; the map then moves to the user's position.
 */
class LocateClickListener implements View.OnClickListener {
    final MapFragment fragment;

    LocateClickListener(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public void onClick(View view) {
        // With no client yet, the click does nothing.
        if (this.fragment.locationClient != null) {
            // Set before startLocation, so the fix that answers is taken as this click's.
            this.fragment.locationPending = true;
            this.fragment.locationClient.startLocation();
        }
    }
}
