// Stand-in for the AMap location SDK (com.amap.api.location, not served): AMapLocationListener,
// told of every fix or failure of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
