// Stand-in for the AMap map SDK's Marker: one point drawn on the map, with an optional info window.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    /**
     * Final here, so a marker stays where it was added; AMap's Marker can also be moved with
     * setPosition.
     */
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final float anchorU;
    private final float anchorV;
    private final int period;
    private BitmapDescriptor icon;
    private Object object;

    /** Made by AMap.addMarker from the options as they are at that moment. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.period = options.period;
        this.icon = options.icon;
    }

    //---- info window: shown through the map's InfoWindowAdapter, one at a time

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            map.hideInfoWindow();
        }
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }

    public void remove() {
        map.removeMarker(this);
    }

    //---- values

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public int getPeriod() {
        return period;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.redraw();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
