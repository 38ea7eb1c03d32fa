// Stand-in for the AMap map SDK's HeatmapTileProvider: the points and gradient of a heat-map overlay.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This stub only stores the points and gradient and makes no tiles, unlike the SDK's provider,
 * which renders the heat map.
 */
public class HeatmapTileProvider {
    private final List<LatLng> data;
    private final Gradient gradient;

    private HeatmapTileProvider(Builder builder) {
        this.data = builder.data;
        this.gradient = builder.gradient;
    }

    public static class Builder {
        private List<LatLng> data = new ArrayList<>();
        private Gradient gradient;

        public Builder data(Collection<LatLng> points) {
            this.data = new ArrayList<>(points);
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public HeatmapTileProvider build() {
            return new HeatmapTileProvider(this);
        }
    }
}
