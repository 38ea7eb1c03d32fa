package com.ellelin.test.module.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * One-shot location service: each start asks the AMap location client for a position;
 * AmapLocationCallback publishes the first usable fix and stops the service.
 */
public class LocationService extends Service {

    // The last fix as "lon::lat::address".
    public static String lastLocation;

    /**
     * Created in onCreate and released in onDestroy; every start reuses this one client.
     */
    AMapLocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AmapLocationCallback(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start asks for a fix again, even if an earlier request is still running.
        locationClient.startLocation();
        // START_NOT_STICKY: if the system kills the service, it is not restarted, and no request
        // is resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releases the client before the service itself goes away.
        locationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
