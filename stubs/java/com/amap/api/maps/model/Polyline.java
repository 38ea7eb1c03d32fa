// Stand-in for the AMap map SDK's Polyline: a line on the map (the app only removes the ones it kept).
package com.amap.api.maps.model;

public class Polyline {
    private boolean visible = true;

    public void remove() {
        visible = false;
    }
}
