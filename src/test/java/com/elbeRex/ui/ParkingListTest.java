/*
 * Covers the parking list from the map's list button to the detail screen, plus the distance
 * helper, the two comparators and the separator rows of three list adapters. Only the flow test
 * starts the stub AppServer; @After stops it after every test. List checks go through the adapter
 * rather than laid-out rows: await polls a condition between 50 ms sleeps while idling the main
 * looper and fails after about 5 s. awaitRows uses await before assertRows compares each row's
 * name, its distance within 10 m and its score.
 */
package com.elbeRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.elbeRex.data.CommandlistAdapter;
import com.elbeRex.data.DistanceComparatorUser;
import com.elbeRex.data.FractionComparatorUser;
import com.elbeRex.data.ParkListOV;
import com.elbeRex.data.applistAdapter;
import com.elbeRex.data.parklistAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ParkingListTest {

	@After
	public void stopServer() {
		AppServer.stop();
	}

	/**
	 * Sleeps before idling so that work on a background thread has time to post to the main
	 * looper. The final assertTrue makes a timeout fail here rather than at a later, less clear
	 * assertion.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/**
	 * Builds a fresh row view from the adapter on each call, so it reads the current data without
	 * the ListView being laid out.
	 */
	private static String cell(ListView listView, int row, int id) {
		View view = listView.getAdapter().getView(row, null, listView);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Rows as "name metres score"; the distance is from the screen centre, so within 10 m. */
	private static void assertRows(ListView listView, String... rows) {
		assertEquals(rows.length, listView.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			// Each row spec splits on single spaces into name, metres and score, so names must not
			// contain spaces.
			String[] row = rows[i].split(" ");
			assertEquals(row[0], cell(listView, i, R.id.park_list_listview_name_textView));
			// The length cell ends in the 米 unit; once that is stripped, the integer metres are
			// compared as doubles with a tolerance of 10.
			assertEquals(Integer.parseInt(row[1]), Integer.parseInt(
					cell(listView, i, R.id.park_list_listview_len_textView).replace("米", "")), 10);
			assertEquals(row[2], cell(listView, i, R.id.park_list_listview_fraction_textView));
		}
	}

	/** Waits for the list to show the rows' count with the given score in its last row. */
	private static void awaitRows(final ListView listView, final int count, final String lastScore)
			throws Exception {
		// Also checking the last row's score waits until the scores have arrived, not just the
		// rows; count must be at least 1 for the row index to be valid.
		await(() -> listView.getAdapter().getCount() == count
				&& cell(listView, count - 1, R.id.park_list_listview_fraction_textView).equals(lastScore));
	}

	@Test
	public void listButtonListsNearbyParksByDistanceOrScoreAndRowOpensDetail() throws Exception {
		AppServer.start();
		// startMap gives a map with a GPS fix. The list button must send the map's screen centre
		// as lat and lon in microdegrees.
		parking_vf map = ParkingMapTest.startMap();
		map.findViewById(R.id.parking_list_button).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(parking_list.class.getName(), intent.getComponent().getClassName());
		DisplayMetrics dm = map.getResources().getDisplayMetrics();
		// fromPixels of half the display width and height gives the centre that the intent is
		// expected to carry.
		GeoPoint centre = ((MapView) map.findViewById(R.id.bmapsView)).getProjection()
				.fromPixels(dm.widthPixels / 2, dm.heightPixels / 2);
		assertEquals(centre.getLatitudeE6(), intent.getIntExtra("lat", 0));
		assertEquals(centre.getLongitudeE6(), intent.getIntExtra("lon", 0));
		assertTrue(Bottom.openList);

		final parking_list list = Robolectric.buildActivity(parking_list.class, intent).setup().get();
		final ListView listView = (ListView) list.findViewById(R.id.parking_list_listView);
		// The initial order is by distance: 98, 228, then 393 m.
		awaitRows(listView, 3, "4.8");
		assertRows(listView, "天安门东停车场 98 4.5", "南池子停车场 228 3.0", "王府井地下停车场 393 4.8");
		list.findViewById(R.id.parking_list_fraction_button).performClick();
		assertRows(listView, "王府井地下停车场 393 4.8", "天安门东停车场 98 4.5", "南池子停车场 228 3.0");

		// Menu item 2 reloads with four parks, adding one scoring 2.5 at 740 m after the
		// score-ordered three. Menu item 0 then reloads with only the nearest park.
		shadowOf(list).clickMenuItem(2);
		awaitRows(listView, 4, "2.5");
		assertRows(listView, "王府井地下停车场 393 4.8", "天安门东停车场 98 4.5", "南池子停车场 228 3.0",
				"东单公园停车场 740 2.5");
		shadowOf(list).clickMenuItem(0);
		awaitRows(listView, 1, "4.5");
		assertRows(listView, "天安门东停车场 98 4.5");

		// A null view with position 0 opens the detail screen for the first row's park, passed as
		// the serializable extra "park".
		listView.performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(parking_detailed.class.getName(), detail.getComponent().getClassName());
		assertEquals("p1001", ((ParkListOV) detail.getSerializableExtra("park")).getUid());
	}

	@Test
	public void noParkNearbyShowsToast() throws Exception {
		// Builds the list directly at a position with no park nearby. Only the toast is checked,
		// and await fails after about 5 s if it never appears.
		Intent intent = new Intent().putExtra("lat", 31230000).putExtra("lon", 121470000);
		Robolectric.buildActivity(parking_list.class, intent).setup();
		await(() -> "没有找到停车场信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void distanceIsGreatCircleInWholeMetres() throws Exception {
		// get2PointLen is private, so it is called by reflection. The expected ints are boxed to
		// Integer for comparison with what invoke returns, so the method must return int.
		Method len = parking_list.class.getDeclaredMethod("get2PointLen", GeoPoint.class, GeoPoint.class);
		len.setAccessible(true);
		// The activity is only built, not set up, because the helper needs no layout.
		parking_list list = Robolectric.buildActivity(parking_list.class).get();
		GeoPoint here = new GeoPoint(39908700, 116397500);
		assertEquals(98, len.invoke(list, here, new GeoPoint(39909500, 116398000)));
		assertEquals(1647, len.invoke(list, here, new GeoPoint(39920000, 116410000)));
		// One degree of longitude along the equator, reported in whole metres.
		assertEquals(111194, len.invoke(list, new GeoPoint(0, 0), new GeoPoint(0, 1000000)));
	}

	@Test
	public void distanceSortsNearestFirstAndFractionSortsHighestFirst() {
		List<Object> parks = new ArrayList<Object>();
		// b and c share the score 4.5. Collections.sort is stable, so after the distance sort
		// ("bdac") b stays ahead of c in the score order "abcd".
		for (String p : new String[] { "a 393 4.8", "b 98 4.5", "c 740 4.5", "d 228 3.0" }) {
			String[] f = p.split(" ");
			ParkListOV ov = new ParkListOV();
			ov.setName(f[0]);
			ov.setDis(Integer.parseInt(f[1]));
			ov.setFraction(Float.parseFloat(f[2]));
			parks.add(ov);
		}
		Collections.sort(parks, new DistanceComparatorUser());
		assertEquals("bdac", names(parks));
		Collections.sort(parks, new FractionComparatorUser());
		assertEquals("abcd", names(parks));
	}

	@Test
	public void separatorRowsOfEachListShowTheirText() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The three adapter classes are unrelated apart from BaseAdapter, so each addSeparatorItem
		// call needs its own cast.
		BaseAdapter[] adapters = { new parklistAdapter(ctx), new applistAdapter(ctx), new CommandlistAdapter(ctx) };
		((parklistAdapter) adapters[0]).addSeparatorItem("附近");
		((applistAdapter) adapters[1]).addSeparatorItem("附近");
		((CommandlistAdapter) adapters[2]).addSeparatorItem("附近");
		// Row 0 is the separator. Each adapter must inflate it with its text in android.R.id.text1
		// and cope with a null parent.
		for (BaseAdapter adapter : adapters) {
			View row = adapter.getView(0, null, null);
			assertEquals("附近", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		}
	}

	/**
	 * Concatenates names with no separator, which works because the test names are single letters.
	 */
	private static String names(List<Object> parks) {
		String names = "";
		for (Object p : parks) {
			names += ((ParkListOV) p).getName();
		}
		return names;
	}
}
