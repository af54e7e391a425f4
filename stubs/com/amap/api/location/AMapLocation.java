// Stand-in for the AMap location SDK (com.amap.api.location, not served): AMapLocation, a fix from
// Android's LocationManager with its city, or a failure with an error code (0 means a fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String city = "";
    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(Location fix, String city) {
        super(fix);
        this.city = city;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
