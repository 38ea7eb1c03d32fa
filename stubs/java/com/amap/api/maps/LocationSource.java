// Stand-in for the AMap map SDK's LocationSource: what feeds the map's my-location layer.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    /** Called when the my-location layer is switched on; fixes go to the listener. */
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
