package com.ellelin.test.module.map.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * The full map's messages: 1 = the stored results are loaded, so their markers are built and
 * grouped; 2 = MarkerClusterTask has grouped them (obj: the clusters to draw).
 */
class MapFragmentHandler extends Handler {
    final MapFragment fragment;

    MapFragmentHandler(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The options must exist before refresh groups them.
                this.fragment.buildMarkerOptions();
                this.fragment.refresh();
                return;
            case 2:
                // For 2, obj must be an ArrayList of MarkerCluster, as MarkerClusterTask sends it.
                this.fragment.addMarkers((ArrayList<MarkerCluster>) msg.obj);
                return;
        }
    }
}
