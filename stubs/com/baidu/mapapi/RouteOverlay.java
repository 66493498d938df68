package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Stand-in for the Baidu Map SDK 1.x RouteOverlay: a route drawn as a line from its start to its
 * end, with a green dot on each end (items 0 and 1).
 */
public class RouteOverlay extends ItemizedOverlay<OverlayItem> {
	private MapView mapView;
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		super(PoiOverlay.dot(0xFF1A9E3F, 14));
		this.mapView = mapView;
	}

	public void setData(MKRoute route) {
		this.route = route;
		populate();
	}

	/** Moves the map to the route's start. */
	public void animateTo() {
		mapView.getController().animateTo(route.start);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return i == 0 ? new OverlayItem(route.start, "起点", "") : new OverlayItem(route.end, "终点", "");
	}

	@Override
	public int size() {
		return route == null ? 0 : 2;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (route != null && !shadow) {
			Point a = mapView.getProjection().toPixels(route.start, null);
			Point b = mapView.getProjection().toPixels(route.end, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xCC1A9E3F);
			paint.setStrokeWidth(6);
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		}
		super.draw(canvas, mapView, shadow);
	}
}
