package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x MKPlanNode: the start or end of a route search.
 */
public class MKPlanNode {
	public GeoPoint pt;
}
