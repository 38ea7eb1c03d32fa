// Stand-in for the AMap location SDK's AMapLocation: one fix with its address, or an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String cityCode = "";
    String adCode = "";
    String address = "";

    AMapLocation() {
        super("lbs");
        setTime(System.currentTimeMillis());
    }

    /** 0 = a usable fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }
}
