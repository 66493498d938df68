package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x GeoPoint: a point in integer microdegrees.
 */
public class GeoPoint {
	private int lat, lon;

	public GeoPoint(int latE6, int lonE6) {
		lat = latE6;
		lon = lonE6;
	}

	public int getLatitudeE6() {
		return lat;
	}

	public int getLongitudeE6() {
		return lon;
	}
}
