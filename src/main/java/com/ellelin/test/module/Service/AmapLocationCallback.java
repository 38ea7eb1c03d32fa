/*
 * Handles location fixes from the AMap SDK. A fix is dropped, with only a log line, if it is null,
 * carries a nonzero error code, or lacks a city code or province. An accepted fix writes its
 * coordinates and region into the PhoneModel singleton. It then builds a "lon::lat::address"
 * string, sends it with code 19 through both MessageUtil channels, and keeps it in
 * LocationService.lastLocation. Last, it stops the owning service's location client and the
 * service itself, so each service run publishes at most one fix. Any exception is caught and
 * logged.
 */
package com.ellelin.test.module.Service;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ellelin.test.module.test.model.PhoneModel;
import com.ellelin.test.util.MessageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class AmapLocationCallback implements AMapLocationListener {


    /**
     * Owning service; its locationClient is stopped, and the service shut down, after the first
     * accepted fix.
     */
    final LocationService service;

    AmapLocationCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        try {
            if (amapLocation == null) {
                Log.e("LocationService", "amapLocation is null!");
                return;
            }
            if (amapLocation.getErrorCode() != 0) {
                Log.e("LocationService", "amapLocation has exception errorCode:" + amapLocation.getErrorCode());
                return;
            }
            // A null city code ends the check before its length is read; an empty province is
            // rejected as well.
            if (amapLocation.getCityCode()==null || amapLocation.getCityCode().length() <= 0
            || amapLocation.getProvince().length() <= 0) {
                Log.e("LocationService", "amapLocation getCityCode() null!");
                return;
            }
            Double lon = amapLocation.getLongitude();
            Double lat = amapLocation.getLatitude();
            PhoneModel.getInstance().setLONtest(lon);
            PhoneModel.getInstance().setLATtest(lat);
            PhoneModel.getInstance().setProvince(amapLocation.getProvince());
            PhoneModel.getInstance().setCity(amapLocation.getCity());
            // The value stored as the city code is the ad code, not the getCityCode value checked
            // above.
            PhoneModel.getInstance().setCityCode(amapLocation.getAdCode());
            //解析定位结果
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = df.format(new Date(amapLocation.getTime()));
            String lonStr = String.valueOf(lon);
            String latStr = String.valueOf(lat);

            // For example, longitude 116.4, latitude 39.9 and address A give "116.4::39.9::A";
            // CheckActivity.showAddress splits on "::" and shows the third part.
            String res = lon + "::" + lat + "::" + amapLocation.getAddress();
            MessageUtil.sendHomeMessage(19,res);
            MessageUtil.sendCheckMessage(19,res);
            LocationService.lastLocation = res;

            // Stopping here is what limits each service run to a single published fix.
            service.locationClient.stopLocation();
            service.stopSelf();
            Log.e("LocationService", "amapLocation stopSelf");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LocationService", "amapLocation err: " + e.getMessage());
        }

    }
}
