// Stand-in for the AMap location SDK's AMapLocationClient: a location device that delivers the position the run sets in `fix`.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Where this device is: "lon,lat,province,city,cityCode,adCode,address"; null = no fix. */
    public static String fix = System.getProperty("amap.fix");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliverFix;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** One fix goes to the listener on the main looper, unless stopLocation comes first. */
    public void startLocation() {
        handler.removeCallbacks(deliver);
        // Only one fix is delivered and the option is never read, unlike the SDK, which by default
        // keeps locating every two seconds.
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliverFix() {
        if (listener == null) {
            return;
        }
        AMapLocation location = new AMapLocation();
        String value = fix;
        if (value == null) {
            location.errorCode = 12;
            location.errorInfo = "no position (amap.fix not set)";
        } else {
            String[] fields = value.split(",", 7);
            location.setLongitude(Double.parseDouble(fields[0].trim()));
            location.setLatitude(Double.parseDouble(fields[1].trim()));
            location.province = fields[2];
            location.city = fields[3];
            location.cityCode = fields[4];
            location.adCode = fields[5];
            location.address = fields[6];
        }
        listener.onLocationChanged(location);
    }
}
