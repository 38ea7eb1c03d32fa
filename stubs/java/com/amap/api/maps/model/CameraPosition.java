// Stand-in for the AMap map SDK's CameraPosition: where the map looks (centre, zoom, bearing, tilt).
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float bearing;
    public final float tilt;

    /** Argument order as MapFragment_New.moveCameraTo reads it: zoom, bearing, tilt. */
    public CameraPosition(LatLng target, float zoom, float bearing, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }
}
