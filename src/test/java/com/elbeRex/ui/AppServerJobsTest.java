/*
 * Drives the about text, the parking-list scores and the app recommendation screens under
 * Robolectric against the stub AppServer, which is started once before all tests and stopped after
 * them. Each test builds an activity, polls with waitFor until the background result reaches the
 * views or the static viewDataList, and only then asserts. waitFor does not fail on timeout; it
 * returns the last check, so the following assertEquals reports the actual mismatch.
 */
package com.elbeRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbeRex.data.AppOV;
import com.elbeRex.data.ParkListOV;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AppServerJobsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AppServer.start();
	}

	@AfterClass
	public static void stopServer() {
		AppServer.stop();
	}

	/**
	 * Returns after the first true check or after 100 rounds of about 50 ms. Each round first runs
	 * pending main-looper tasks, so a result posted there from a worker thread is applied before
	 * the next check. The final s.get() is evaluated again, so a condition that becomes true
	 * during the last sleep still counts.
	 */
	static boolean waitFor(Supplier<Boolean> s) throws InterruptedException {
		for (int i = 0; i < 100 && !s.get(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return s.get();
	}

	@Test
	public void setShowsAboutTextFromServer() throws Exception {
		set s = Robolectric.buildActivity(set.class).setup().get();
		TextView about = s.findViewById(R.id.set_about_textView);
		// The expected text is the stub server's data file read as UTF-8, so the test follows
		// edits to that file without keeping a copy here.
		String text = new String(Files.readAllBytes(Paths.get("stubs/server/data/about.txt")),
				StandardCharsets.UTF_8);
		waitFor(() -> about.getText().toString().equals(text));
		assertEquals(text, about.getText().toString());
	}

	/**
	 * Joins the static list as "uid=fraction" pairs separated by single spaces; a park p1001
	 * scoring 4.5 gives "p1001=4.5". Floats print as 3.0 rather than 3, so expected strings must
	 * use that form.
	 */
	private String scores() {
		String s = "";
		for (Object o : parking_list.viewDataList)
			s += ((ParkListOV) o).getUid() + "=" + ((ParkListOV) o).getFraction() + " ";
		return s.trim();
	}

	private parking_list openList(int lat, int lon) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), parking_list.class)
				.putExtra("lat", lat).putExtra("lon", lon);
		return Robolectric.buildActivity(parking_list.class, i).setup().get();
	}

	@Test
	public void parkingListShowsRefreshesAndSortsScores() throws Exception {
		parking_list pl = openList(39908700, 116397500);
		String shown = "p1001=4.5 p1002=3.0 p1003=4.8";
		waitFor(() -> scores().equals(shown));
		assertEquals(shown, scores());

		// Zeroing the scores in place means the wait after the refresh click only succeeds if the
		// server's values are fetched and written back again.
		for (Object o : parking_list.viewDataList)
			((ParkListOV) o).setFraction(0);
		pl.findViewById(R.id.parking_list_refresh_button).performClick();
		waitFor(() -> scores().equals(shown));
		assertEquals(shown, scores());

		// Sorting by score is synchronous and highest first (4.8, 4.5, 3.0), so no wait is needed
		// before the check.
		pl.findViewById(R.id.parking_list_fraction_button).performClick();
		assertEquals("p1003=4.8 p1001=4.5 p1002=3.0", scores());
	}

	@Test
	public void parkingListWithoutKnownScoresShowsFailure() throws Exception {
		openList(39920000, 116410000);
		waitFor(() -> "获取评分失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("获取评分失败！", ShadowToast.getTextOfLatestToast());
		// The failed score fetch leaves the park in the list with its fraction at 0.0.
		assertEquals("p1005=0.0", scores());
	}

	@Test
	public void recommendListsAppsAndOpensPublishedOnes() throws Exception {
		recommend r = Robolectric.buildActivity(recommend.class).setup().get();
		ListView list = r.findViewById(R.id.recommend_listView);
		// Waits for both the three entries and the third one's icon bitmap, since the row checks
		// below need the icons settled and not only the entries.
		waitFor(() -> recommend.viewDataList.size() == 3
				&& ((AppOV) recommend.viewDataList.get(2)).getIconBitmap() != null);
		// populateItems lays out the rows so that getChildAt returns real row views.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("路况通", ((TextView) row.findViewById(R.id.app_list_name_textView)).getText());
		assertEquals("实时路况查询", ((TextView) row.findViewById(R.id.app_list_desp_textView)).getText());
		Bitmap noIcon = ((BitmapDrawable) r.getResources().getDrawable(R.drawable.app_no_icon)).getBitmap();
		// The first app has an icon of its own, while the second falls back to the app_no_icon
		// drawable; both checks compare bitmap identity, not content.
		assertNotSame(noIcon, icon(list, 0));
		assertSame(noIcon, icon(list, 1));

		// A published app opens its download link with ACTION_VIEW; the third, unpublished one
		// only shows a toast.
		list.performItemClick(row, 0, 0);
		Intent view = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://apps.example/lukuangtong.apk", view.getDataString());
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads the bitmap behind a row's icon; the cast requires the ImageView to hold a
	 * BitmapDrawable.
	 */
	private Bitmap icon(ListView list, int i) {
		ImageView iv = list.getChildAt(i).findViewById(R.id.app_list_icon_imageView);
		return ((BitmapDrawable) iv.getDrawable()).getBitmap();
	}
}
