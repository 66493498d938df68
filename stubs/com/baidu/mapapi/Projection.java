package com.baidu.mapapi;

import android.graphics.Point;

/**
 * Stand-in for the Baidu Map SDK 1.x Projection: a plain linear mapping between the map view's
 * pixels and microdegrees. The view's middle shows the controller's centre; at zoom level z one
 * pixel spans 360 / (256 * 2^z) degrees on both axes.
 */
public class Projection {
	private MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double scale() {
		return 360E6 / (256.0 * (1 << mapView.getController().zoom));
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.getController().center;
		double s = scale();
		return new GeoPoint((int) Math.round(c.getLatitudeE6() - (y - mapView.getHeight() / 2) * s),
				(int) Math.round(c.getLongitudeE6() + (x - mapView.getWidth() / 2) * s));
	}

	public Point toPixels(GeoPoint p, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint c = mapView.getController().center;
		double s = scale();
		out.x = mapView.getWidth() / 2 + (int) Math.round((p.getLongitudeE6() - c.getLongitudeE6()) / s);
		out.y = mapView.getHeight() / 2 - (int) Math.round((p.getLatitudeE6() - c.getLatitudeE6()) / s);
		return out;
	}
}
