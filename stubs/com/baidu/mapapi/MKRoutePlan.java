package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x MKRoutePlan: one plan of a driving search, of one route.
 */
public class MKRoutePlan {
	private MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public int getDistance() {
		return route.distance;
	}

	public MKRoute getRoute(int i) {
		return route;
	}
}
