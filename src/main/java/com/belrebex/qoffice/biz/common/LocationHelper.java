/*
 * A lazily created singleton around an AMap location client that publishes fixes as LocationEvent
 * on the EventBus. requestLocation creates the client on first use and immediately republishes a
 * cached fix younger than three seconds. onLocationChanged records every fix and, while the
 * locating flag is set, posts either the position or the SDK error. A fix with accuracy below 100
 * stops and destroys the client, so the next request builds a fresh one.
 */
package com.belrebex.qoffice.biz.common;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dragon.freeza.BaseApplication;
import com.belrebex.framework.event.LocationEvent;

public class LocationHelper implements AMapLocationListener {
	private static LocationHelper instance;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption clientOption = null;
	private double longitude;
	private double latitude;
	private String city;
	private long lastFixTime;
	private float accuracy;
	/**
	 * Controls whether onLocationChanged publishes fixes; stopLocation resets it to false.
	 */
	private boolean locating=false;
	
	public static LocationHelper getInstance(){
		if(instance == null)
			instance = new LocationHelper();
		return instance;
	}

	private LocationHelper(){
		
	}
	
	public void requestLocation(boolean locating){
		this.locating = locating;
		if(locationClient == null){
			startLocation();
		}
		// A cached fix counts only when both coordinates are above zero and it is under 3000 ms
		// old. For example, a fix from 2 s ago is reposted at once, but the client is stopped only
		// if that fix's accuracy is also below 100.
		if(longitude>0&&latitude>0&&System.currentTimeMillis()-lastFixTime<3*1000){
			if(accuracy<100){
				stopLocation();
			}
			de.greenrobot.event.EventBus.getDefault().post(new LocationEvent(longitude, latitude, city));
		}
	}
	
	public void startLocation(){
        if (locationClient == null) {
            locationClient = new AMapLocationClient(BaseApplication.getInstance());
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Continuous mode with a 1000 ms interval, so updates keep arriving until stopLocation
            // runs.
            clientOption.setOnceLocation(false);
            clientOption.setInterval(1000);
            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
	}
	
	public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            clientOption = null;
            locating = false;
        }
    }

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		longitude = amapLocation.getLongitude();
		latitude = amapLocation.getLatitude();
		city = amapLocation.getCity();
		lastFixTime = System.currentTimeMillis();
		accuracy = amapLocation.getAccuracy();
		if(locating){
			// Coordinates that are not both positive count as a failure, so the SDK error code and
			// info are posted instead of a position.
			if(!(longitude>0&&latitude>0))
				de.greenrobot.event.EventBus.getDefault().post(new LocationEvent(amapLocation.getErrorCode(), amapLocation.getErrorInfo()));
			else{
				if(accuracy<100){
					stopLocation();
				}
				de.greenrobot.event.EventBus.getDefault().post(new LocationEvent(longitude, latitude, city));
			}
		}
	}

}
