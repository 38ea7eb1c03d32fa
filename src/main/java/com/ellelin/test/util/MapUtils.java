/*
 * Wraps a latitude, longitude pair, in that argument order, into the map SDK's LatLng.
 */
package com.ellelin.test.util;

import com.amap.api.maps.model.LatLng;

/**
 * Map coordinate helpers.
 */
public class MapUtils {

    public static LatLng toLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }
}
