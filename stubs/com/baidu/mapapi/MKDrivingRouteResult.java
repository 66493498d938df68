package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x MKDrivingRouteResult: the plans of a driving search (here
 * always one).
 */
public class MKDrivingRouteResult {
	private MKRoutePlan plan;

	MKDrivingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public int getNumPlan() {
		return 1;
	}

	public MKRoutePlan getPlan(int i) {
		return plan;
	}
}
