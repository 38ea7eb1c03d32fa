// Stand-in for the AMap location SDK's DPoint: a latitude/longitude pair.
package com.amap.api.location;

/**
 * There are no getters or setters here, unlike the SDK's DPoint.
 */
public class DPoint {
    private double latitude;
    private double longitude;

    public DPoint() {
    }

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
