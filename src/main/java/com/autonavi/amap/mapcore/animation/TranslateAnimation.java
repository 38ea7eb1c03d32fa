/*
 * Moves a point linearly from a start longitude and latitude to the end taken from the given
 * LatLng, keeping the current position in public fields and writing longitude as translationX and
 * latitude as translationY.
 */
package com.autonavi.amap.mapcore.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends BaseAnimation {
    /**
     * The start fields default to 0 and are public, so callers set them before the animation runs.
     */
    public double startLng = 0.0d;
    public double startLat = 0.0d;
    public double endLng = 0.0d;
    public double endLat = 0.0d;
    public double currentLng = 0.0d;
    public double currentLat = 0.0d;

    public TranslateAnimation(LatLng keyPoint) {
        this.endLng = keyPoint.longitude;
        this.endLat = keyPoint.latitude;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        this.currentLng = this.startLng;
        this.currentLat = this.startLat;
        double d = this.startLng;
        double d2 = this.endLng;
        // An axis whose start equals its end keeps the start value exactly; e.g. longitude 116.0
        // to 117.0 at 0.5 gives 116.5.
        if (d != d2) {
            this.currentLng = d + ((d2 - d) * ((double) f));
        }
        double d3 = this.startLat;
        double d4 = this.endLat;
        if (d3 != d4) {
            this.currentLat = d3 + ((d4 - d3) * ((double) f));
        }
        transformation.translationX = this.currentLng;
        transformation.translationY = this.currentLat;
    }
}
