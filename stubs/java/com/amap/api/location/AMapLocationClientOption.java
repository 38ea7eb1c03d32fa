// Stand-in for the AMap location SDK's AMapLocationClientOption: how the client should locate.
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public enum AMapLocationMode {
        /**
         * The SDK also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }
}
