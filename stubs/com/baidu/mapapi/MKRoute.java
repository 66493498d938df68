package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x MKRoute: a route, here the straight way from start to end.
 */
public class MKRoute {
	GeoPoint start, end;
	int distance;
}
