// Stand-in for the AMap map SDK's UiSettings: which map controls are shown (kept, not drawn).
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;
    private int logoPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        this.logoPosition = position;
    }
}
