package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x MKPoiInfo: one place found by a search.
 */
public class MKPoiInfo {
	public String uid, name, address, city, phoneNum, postCode;
	public GeoPoint pt;
}
