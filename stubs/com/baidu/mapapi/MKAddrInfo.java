package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x MKAddrInfo: the answer of a reverse geocode.
 */
public class MKAddrInfo {
	public String strAddr;
	public GeoPoint geoPt;
}
