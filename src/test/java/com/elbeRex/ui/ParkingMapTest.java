/*
 * Exercises the parking map under Robolectric: nearby parks after a GPS fix, a tap that shows a
 * park's bubble, a search at a new centre, placing, renaming and deleting a pin, and a long press
 * that draws a route. startMap clears the static fields that parking_vf and MyPoiOverlay keep
 * between activities and simulates the fix before building the activity, so each map starts alike.
 * The parking-list tests call it as well. top finds the most recently added overlay of a type,
 * titles lists its items, and press sends a down and up pair at a map point with looper time
 * between them.
 */
package com.elbeRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.elbeRex.MyView.MyPoiOverlay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParkingMapTest {
	parking_vf activity;
	MapView map;

	/** Starts the map with a GPS fix at the test position (lat 39.9087, lon 116.3975). */
	static parking_vf startMap() {
		// These statics outlive an activity; without the reset, a previous test's overlays, pin
		// name or bubble would carry over into this one.
		parking_vf.overItemT = null;
		parking_vf.poioverlay = null;
		parking_vf.pointString = "";
		MyPoiOverlay.mPopView = null;
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled and the location simulated before the activity is built, so the
		// fix is already there when the map starts.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		shadowOf(lm).simulateLocation(fix);
		parking_vf activity = Robolectric.buildActivity(parking_vf.class).setup().get();
		// Runs the tasks the start posted to the main looper so the map and its overlays are in
		// place on return.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Before
	public void setUp() {
		activity = startMap();
		map = (MapView) activity.findViewById(R.id.bmapsView);
	}

	private ItemizedOverlay<?> top(Class<?> type) {
		List<Overlay> overlays = map.getOverlays();
		// Walks from the end so that the most recently added match is returned; returns null if no
		// overlay matches.
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (type.isInstance(overlays.get(i))) {
				return (ItemizedOverlay<?>) overlays.get(i);
			}
		}
		return null;
	}

	private List<String> titles(ItemizedOverlay<?> overlay) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < overlay.size(); i++) {
			titles.add(overlay.getItem(i).getTitle());
		}
		return titles;
	}

	/** Presses the map dx pixels right of a point, with the event in the map's coordinates as the window hands it on. */
	private void press(GeoPoint at, int dx, long millis) {
		// toPixels gives map-local pixels. The window offset added here is removed again by inMap,
		// so the map receives p.x + dx, p.y in its own coordinates.
		Point p = map.getProjection().toPixels(at, null);
		int[] w = new int[2];
		map.getLocationInWindow(w);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(inMap(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x + dx + w[0], p.y + w[1], 0), w));
		// idleFor advances the looper clock by millis between down and up. These tests use 50 ms
		// for a tap and 1000 ms for a long press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		map.dispatchTouchEvent(inMap(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x + dx + w[0], p.y + w[1], 0), w));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MotionEvent inMap(MotionEvent e, int[] w) {
		e.offsetLocation(-w[0], -w[1]);
		return e;
	}

	@Test
	public void fixShowsNearbyParksAndSearchAndTapShowBubble() {
		// After the first fix the map is centred on the test position in microdegrees.
		GeoPoint centre = map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(39908700, centre.getLatitudeE6());
		assertEquals(116397500, centre.getLongitudeE6());
		MyPoiOverlay parks = (MyPoiOverlay) top(MyPoiOverlay.class);
		assertEquals(Arrays.asList("天安门东停车场", "南池子停车场", "王府井地下停车场"), titles(parks));
		// A later fix leaves one position marker on the map.
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, map.getOverlays().stream().filter(o -> o instanceof MyLocationOverlay).count());

		// Tapping the second park's point fills the shared static bubble views with its name and
		// address.
		press(parks.getPoi(1).pt, 0, 50);
		assertEquals(View.VISIBLE, MyPoiOverlay.mPopView.getVisibility());
		assertEquals("南池子停车场", MyPoiOverlay.nameTextView.getText().toString());
		assertEquals("南池子大街8号", MyPoiOverlay.addressTextView.getText().toString());

		// The search uses the map centre after animateTo, which yields a single park there.
		map.getController().animateTo(new GeoPoint(39920000, 116410000));
		activity.findViewById(R.id.parking_search_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("东四停车场"), titles(top(MyPoiOverlay.class)));

		// Back, then the map opened again: its car parks and bubble are on its own map view.
		activity.onBackPressed();
		// The map field now refers to the new activity's view, so top and press act on it from
		// here on.
		map = (MapView) Robolectric.buildActivity(parking_vf.class).setup().get().findViewById(R.id.bmapsView);
		shadowOf(Looper.getMainLooper()).idle();
		// Taps the third park on the new map to check the bubble follows that view.
		press(((MyPoiOverlay) top(MyPoiOverlay.class)).getPoi(2).pt, 0, 50);
		assertEquals(map, MyPoiOverlay.mPopView.getParent());
		assertEquals(View.VISIBLE, MyPoiOverlay.mPopView.getVisibility());
		assertEquals("王府井地下停车场", MyPoiOverlay.nameTextView.getText().toString());
	}

	@Test
	public void pinShowsAddressAndSetPointPageRenamesAndDeletesIt() {
		activity.findViewById(R.id.parking_setpoint_imageView).performClick();
		// A second of looper time lets the pin's address lookup finish before the pin overlay is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// overItemT is the static overlay holding the pin. The same reference is kept through the
		// edits below, so pin.size() reflects them.
		ItemizedOverlay<?> pin = parking_vf.overItemT;
		assertTrue(map.getOverlays().contains(pin));
		press(pin.getItem(0).getPoint(), 0, 50);
		View bubble = activity.findViewById(R.id.pop_relativeLayout);
		TextView text = (TextView) activity.findViewById(R.id.pop_textView);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("王府井大街218号", text.getText().toString());

		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.parking_flipper);
		EditText name = (EditText) activity.findViewById(R.id.set_point_pointname_editText);
		// Clicking the bubble flips to child 1, the set-point page, prefilled with the pin's text.
		// OK writes the new name back into the bubble and returns to child 0.
		bubble.performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("王府井大街218号", name.getText().toString());
		name.setText("我的车");
		activity.findViewById(R.id.set_point_over_button).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals("我的车", text.getText().toString());

		bubble.performClick();
		// Back returns to the map without touching the pin.
		activity.findViewById(R.id.set_point_back_button).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(1, pin.size());

		bubble.performClick();
		// Delete empties the pin overlay and hides the bubble.
		activity.findViewById(R.id.set_point_delete_button).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(0, pin.size());
		assertEquals(View.GONE, bubble.getVisibility());

		// A pin whose address is not found keeps its name.
		System.setProperty("baidu.stub.pois", "/dev/null");
		// Pointing the property at an empty file leaves the address lookup without a result. The
		// finally clears the property even if the click throws, so later tests are unaffected.
		try {
			activity.findViewById(R.id.parking_setpoint_imageView).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		} finally {
			System.clearProperty("baidu.stub.pois");
		}
		// A new pin is placed, and pointString keeps the name set earlier because no address
		// replaced it.
		assertEquals(1, pin.size());
		assertEquals("我的车", parking_vf.pointString);
	}

	@Test
	public void longPressOnParkDrawsDrivingRouteFromPosition() {
		GeoPoint park = ((MyPoiOverlay) top(MyPoiOverlay.class)).getPoi(2).pt;
		// Far to the right on the same row: a pin, no route.
		press(park, 60, 1000);
		// A long press 60 px to the right misses the park and drops a pin exactly there, checked
		// by projecting the pin's centre back to pixels. No route is drawn.
		assertEquals(1, parking_vf.overItemT.size());
		Point at = map.getProjection().toPixels(park, null);
		at.offset(60, 0);
		assertEquals(at, map.getProjection().toPixels(parking_vf.overItemT.getCenter(), null));
		assertTrue(map.getOverlays().stream().noneMatch(o -> o instanceof RouteOverlay));

		// The same long press on the park itself adds a RouteOverlay last, with two points: the
		// fix position and the park.
		press(park, 0, 1000);
		RouteOverlay route = (RouteOverlay) map.getOverlays().get(map.getOverlays().size() - 1);
		assertEquals(2, route.size());
		assertEquals(39908700, route.getItem(0).getPoint().getLatitudeE6());
		assertEquals(116397500, route.getItem(0).getPoint().getLongitudeE6());
		assertEquals(park, route.getItem(1).getPoint());
	}
}
