// Stand-in for the AMap location SDK (com.amap.api.location, not served): AMapLocationClient over
// Android's LocationManager (the mode's enabled providers, every interval ms); the city comes from
// Android's Geocoder. A missing permission gives error 12, no enabled provider error 13.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (option.onceLocation) {
                stopLocation();
            }
            deliver(new AMapLocation(fix, cityOf(fix)));
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        boolean requested = false;
        try {
            for (String provider : option.locationMode.providers) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                    requested = true;
                }
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(12, "location permission missing"));
            return;
        }
        if (!requested) {
            deliver(new AMapLocation(13, "no location provider enabled"));
        }
    }

    public void stopLocation() {
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private String cityOf(Location fix) {
        try {
            // Android's Geocoder does the lookup here, keeping the first locality, or "" when none
            // is found or the lookup throws; the real SDK reverse-geocodes through its own service
            // instead.
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() || found.get(0).getLocality() == null ? "" : found.get(0).getLocality();
        } catch (IOException e) {
            return "";
        }
    }
}
