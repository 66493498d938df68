package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK 1.x BMapManager. There is no licence server: any key is
 * accepted. It keeps whether it is started and hands out the location manager.
 */
public class BMapManager {
	Context context;
	boolean started;
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		locationManager = new MKLocationManager(context);
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		locationManager = null;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
