package com.baidu.mapapi;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu Map SDK 1.x MKPoiResult: the places a search found.
 */
public class MKPoiResult {
	private ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}
}
