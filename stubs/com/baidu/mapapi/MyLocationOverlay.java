package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu Map SDK 1.x MyLocationOverlay: the device's last GPS fix from Android's
 * LocationManager, drawn as a blue dot.
 */
public class MyLocationOverlay extends Overlay {
	private Context context;
	private MapView mapView;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		MKLocationManager.requestGps(context, new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				mapView.invalidate();
			}
		});
		return true;
	}

	/** There is no compass to follow. */
	public boolean enableCompass() {
		return false;
	}

	public GeoPoint getMyLocation() {
		Location l = MKLocationManager.gps(context).getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return l == null ? null : new GeoPoint((int) Math.round(l.getLatitude() * 1E6),
				(int) Math.round(l.getLongitude() * 1E6));
	}

	/** Runs the runnable on the main thread once, as soon as there is a fix. */
	public boolean runOnFirstFix(final Runnable runnable) {
		if (getMyLocation() != null) {
			new Handler(Looper.getMainLooper()).post(runnable);
			return true;
		}
		MKLocationManager.requestGps(context, new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				MKLocationManager.gps(context).removeUpdates(this);
				runnable.run();
			}
		});
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		GeoPoint me = getMyLocation();
		if (me != null && !shadow) {
			Point p = mapView.getProjection().toPixels(me, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFF1E6FD9);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}
}
