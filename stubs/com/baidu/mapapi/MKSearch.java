package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Stand-in for the Baidu Map SDK 1.x MKSearch. Places come from a plain file named by the system
 * property baidu.stub.pois (default stubs/parks.txt), one a line: uid,name,address,city,lat,lon.
 * A nearby search finds the places whose name holds the keyword within the radius, a reverse
 * geocode the address of the nearest place, a driving search one straight route. Answers reach
 * the listener on the main thread; nothing found gives a null result and error 100.
 */
public class MKSearch {
	static final int ERROR_RESULT_NOT_FOUND = 100;
	private MKSearchListener listener;
	private int drivingPolicy;
	private Handler main = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo poi : places()) {
			if (poi.name.contains(key) && distance(pt, poi.pt) <= radius) {
				found.add(poi);
			}
		}
		main.post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(found.isEmpty() ? null : new MKPoiResult(found), 0,
						found.isEmpty() ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int reverseGeocode(GeoPoint pt) {
		MKAddrInfo nearest = null;
		double best = Double.MAX_VALUE;
		for (MKPoiInfo poi : places()) {
			double d = distance(pt, poi.pt);
			if (d < best) {
				best = d;
				nearest = new MKAddrInfo();
				nearest.strAddr = poi.address;
				nearest.geoPt = pt;
			}
		}
		final MKAddrInfo result = nearest;
		main.post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(result, result == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = new MKRoute();
		route.start = start.pt;
		route.end = end.pt;
		route.distance = (int) Math.round(distance(start.pt, end.pt));
		final MKDrivingRouteResult result = new MKDrivingRouteResult(new MKRoutePlan(route));
		main.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}

	private static ArrayList<MKPoiInfo> places() {
		ArrayList<MKPoiInfo> places = new ArrayList<MKPoiInfo>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(
					System.getProperty("baidu.stub.pois", "stubs/parks.txt")), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split(",");
				if (f.length == 6) {
					MKPoiInfo poi = new MKPoiInfo();
					poi.uid = f[0];
					poi.name = f[1];
					poi.address = f[2];
					poi.city = f[3];
					poi.pt = new GeoPoint((int) Math.round(Double.parseDouble(f[4]) * 1E6),
							(int) Math.round(Double.parseDouble(f[5]) * 1E6));
					places.add(poi);
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return places;
	}

	/** Great-circle distance in metres. */
	static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6), lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
