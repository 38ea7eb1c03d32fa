// Stand-in for the AMap map SDK's CameraUpdate: a change of the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    private final CameraPosition position;
    private final float zoom;

    CameraUpdate(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    /** The camera after this change: a whole new position, or the current one at a new zoom. */
    CameraPosition apply(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(current.target, zoom, current.bearing, current.tilt);
    }
}
