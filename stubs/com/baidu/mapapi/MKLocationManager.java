package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Stand-in for the Baidu Map SDK 1.x MKLocationManager: passes on the device's GPS fixes from
 * Android's LocationManager, on the main thread.
 */
public class MKLocationManager {
	private Context context;

	MKLocationManager(Context context) {
		this.context = context;
	}

	public void requestLocationUpdates(final LocationListener listener) {
		requestGps(context, new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		});
	}

	static LocationManager gps(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	static void requestGps(Context context, android.location.LocationListener listener) {
		gps(context).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener,
				Looper.getMainLooper());
	}
}
