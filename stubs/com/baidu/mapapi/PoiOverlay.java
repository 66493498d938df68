package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu Map SDK 1.x PoiOverlay: one item per search result, each marked by a
 * red dot standing on its point.
 */
public class PoiOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
		super(boundCenterBottom(dot(0xFFD93025, 20)));
	}

	/** A dot of the colour, centred on the point unless bound otherwise. */
	static ShapeDrawable dot(int color, int size) {
		ShapeDrawable d = new ShapeDrawable(new OvalShape());
		d.getPaint().setColor(color);
		d.setIntrinsicWidth(size);
		d.setIntrinsicHeight(size);
		d.setBounds(-size / 2, -size / 2, size / 2, size / 2);
		return d;
	}

	public void setData(ArrayList<MKPoiInfo> data) {
		pois = data;
		populate();
	}

	public MKPoiInfo getPoi(int i) {
		return pois.get(i);
	}

	@Override
	protected OverlayItem createItem(int i) {
		MKPoiInfo poi = pois.get(i);
		return new OverlayItem(poi.pt, poi.name, poi.address);
	}

	@Override
	public int size() {
		return pois.size();
	}
}
