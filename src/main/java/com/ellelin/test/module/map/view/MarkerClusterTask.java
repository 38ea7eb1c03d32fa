package com.ellelin.test.module.map.view;

import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Groups the built marker options into clusters off the main thread, one per stored result, and
 * hands them to the fragment's handler (message 2) to be drawn.
 */
class MarkerClusterTask implements Runnable {
    final MapFragment fragment;

    MarkerClusterTask(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public void run() {
        ArrayList<MarkerCluster> clusters = new ArrayList<>();
        // Reads a copy, so later changes to markerOptions do not touch this pass.
        for (MarkerOptions options : new ArrayList<>(this.fragment.markerOptions)) {
            clusters.add(new MarkerCluster(options));
        }
        // The clusters go back through message 2 to the handler's thread to be drawn.
        this.fragment.handler.obtainMessage(2, clusters).sendToTarget();
    }
}
