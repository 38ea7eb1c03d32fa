package com.ellelin.test.module.map.view;

import com.amap.api.maps.model.MarkerOptions;

/**
 * Results drawn as one marker; each holds one result's marker options.
 */
class MarkerCluster {
    private final MarkerOptions clusterOptions;

    /**
     * Holds one options object, drawn as given.
     */
    MarkerCluster(MarkerOptions markerOptions) {
        this.clusterOptions = markerOptions;
    }

    MarkerOptions getClusterOptions() {
        return clusterOptions;
    }
}
