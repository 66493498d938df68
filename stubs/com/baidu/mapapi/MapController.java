package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x MapController: keeps the map's centre and zoom level. It
 * starts over Beijing at level 12; moves are immediate.
 */
public class MapController {
	private MapView mapView;
	GeoPoint center = new GeoPoint(39915000, 116404000);
	int zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int level) {
		zoom = level;
		moved();
		return zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
		moved();
	}

	private void moved() {
		mapView.requestLayout();
		mapView.invalidate();
	}
}
