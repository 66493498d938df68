package com.baidu.mapapi;

import android.app.Activity;

/**
 * Stand-in for the Baidu Map SDK 1.x MapActivity: an Activity that holds the map manager.
 */
public abstract class MapActivity extends Activity {
	BMapManager manager;

	public boolean initMapActivity(BMapManager manager) {
		this.manager = manager;
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
