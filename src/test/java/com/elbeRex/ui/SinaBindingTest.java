/*
 * Drives the Sina Weibo binding flow through the app's activities and the private_message service
 * under Robolectric. The tests check what the settings screen shows and what publicData stores.
 * The main path goes from the settings screen's bind button, to the oauth screen's web view, to a
 * callback view intent that resolves to binding_sina, and back to the restarted settings screen.
 * State is shared across steps and tests through the application context, OAuthConstant's request
 * token, private_message.formActivity and LoginSinaService.allTask.
 */
package com.elbeRex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elbeRex.data.publicData;
import com.elbeRex.service.private_message;
import com.shaccp.logic.LoginSinaService;
import com.shaccp.logic.Task;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import weibo4andriod.Weibo;
import weibo4andriod.andriodexamples.OAuthConstant;
import weibo4andriod.http.RequestToken;

@RunWith(RobolectricTestRunner.class)
public class SinaBindingTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The callback URI must appear as the oauth_callback parameter of the authentication URL, and
	 * it must resolve to binding_sina when sent back as a view intent.
	 */
	private static final String CALLBACK = "myapp://parking_binding_sina";

	/**
	 * Idles the main looper and polls up to 100 times, 50 ms apart (about 5 s). It returns the
	 * first value that is neither null nor Boolean.FALSE, else one last read that may still be
	 * null, so the caller's assert reports the failure.
	 */
	static <T> T waitFor(Supplier<T> s) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = s.get();
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			Thread.sleep(50);
		}
		return s.get();
	}

	private String text(set s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	@Test
	public void bindingThroughOauthAndCallbackShowsAccountOnSet() throws Exception {
		ActivityController<set> sc = Robolectric.buildActivity(set.class).setup();
		set s = sc.get();
		assertEquals(s.getString(R.string.no_binding_sina_weibo), text(s, R.id.set_sina_name_textView));
		assertEquals(s.getString(R.string.binding), text(s, R.id.set_sina_set_button));

		s.findViewById(R.id.set_sina_set_button).performClick();
		// Robolectric only records the started intent, so the test builds the oauth activity
		// itself from that intent.
		Intent oauthIntent = shadowOf(s).getNextStartedActivity();
		assertEquals(oauth.class.getName(), oauthIntent.getComponent().getClassName());
		oauth o = Robolectric.buildActivity(oauth.class, oauthIntent).setup().get();
		WebView web = o.findViewById(R.id.oauth_webView);
		// The URL can load after the looper runs, so it is polled rather than read once.
		String url = waitFor(() -> shadowOf(web).getLastLoadedUrl());
		assertEquals(OAuthConstant.getInstance().getRequestToken().getAuthenticationURL(), url);
		assertEquals(CALLBACK, Uri.parse(url).getQueryParameter("oauth_callback"));

		// Verifier v1 leads to the expected screen name weibo_v1 below.
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(CALLBACK + "?oauth_verifier=v1"));
		assertEquals(binding_sina.class.getName(),
				ctx.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		// binding_sina handles the callback and finishes at once.
		assertTrue(Robolectric.buildActivity(binding_sina.class, callback).setup().get().isFinishing());

		// Cycling the original settings activity through its lifecycle makes it show the binding
		// stored meanwhile.
		sc.pause().stop().restart().resume();
		assertEquals(s.getString(R.string.curretn_user), text(s, R.id.set_sina_title_textView));
		assertEquals("weibo_v1", text(s, R.id.set_sina_name_textView));
		assertEquals(s.getString(R.string.off), text(s, R.id.set_sina_set_button));
	}

	@Test
	public void callbackWithoutVerifierStoresNothing() throws Exception {
		// A request token is present, so the verifier is the only thing missing.
		OAuthConstant.getInstance().setRequestToken(new Weibo().getOAuthRequestToken(CALLBACK));
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(CALLBACK));
		assertTrue(Robolectric.buildActivity(binding_sina.class, callback).setup().get().isFinishing());
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		// Unset values read back as empty strings, not null.
		assertEquals("", publicData.getToken(ctx));
		assertEquals("", publicData.getScreenName(ctx));
	}

	@Test
	public void offButtonUnbinds() {
		publicData.setToken(ctx, "t");
		publicData.setTokensecret(ctx, "ts");
		publicData.setScreenName(ctx, "driver");
		set s = Robolectric.buildActivity(set.class).setup().get();
		assertEquals("driver", text(s, R.id.set_sina_name_textView));

		// With an account stored, the same button unbinds: token and secret are cleared and the
		// screen returns to its unbound texts.
		s.findViewById(R.id.set_sina_set_button).performClick();
		assertEquals("", publicData.getToken(ctx));
		assertEquals("", publicData.getTokensecret(ctx));
		assertEquals(s.getString(R.string.no_binding_sina_weibo), text(s, R.id.set_sina_name_textView));
		assertEquals(s.getString(R.string.binding), text(s, R.id.set_sina_set_button));
	}

	@Test
	public void oauthCancelLeaves() {
		Intent i = new Intent(ctx, oauth.class).putExtra("activity", "parking_binding_sina");
		oauth o = Robolectric.buildActivity(oauth.class, i).setup().get();
		((Button) o.findViewById(R.id.oauth_cancle_button)).performClick();
		assertTrue(o.isFinishing());
	}

	@Test
	public void privateMessageLogsInWithStoredAccountOrCallbackVerifier() throws Exception {
		// allTask is static and outlives a test, so it is cleared first and index 0 is this test's
		// login task.
		LoginSinaService.allTask.clear();
		publicData.setToken(ctx, "t");
		publicData.setTokensecret(ctx, "ts");
		// private_message reads formActivity; this activity has no callback data, so the stored
		// token and secret are used.
		private_message.formActivity = Robolectric.buildActivity(set.class).get();
		private_message pm = Robolectric.buildService(private_message.class).create().startCommand(0, 1).get();
		assertEquals(LoginSinaService.class.getName(),
				shadowOf(pm).getNextStartedService().getComponent().getClassName());
		Task login = LoginSinaService.allTask.get(0);
		// The task's map carries the token as user and the secret as pass.
		assertEquals(1, login.type);
		assertEquals("t", login.map.get("user"));
		assertEquals("ts", login.map.get("pass"));

		RequestToken rt = new Weibo().getOAuthRequestToken(CALLBACK);
		OAuthConstant.getInstance().setRequestToken(rt);
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(CALLBACK + "?oauth_verifier=v2"));
		// Now the activity's intent carries verifier v2, so the second task holds the access token
		// obtained with it instead of the stored pair.
		private_message.formActivity = Robolectric.buildActivity(set.class, callback).get();
		Robolectric.buildService(private_message.class).create().startCommand(0, 2);
		login = LoginSinaService.allTask.get(1);
		assertEquals(rt.getAccessToken("v2").getToken(), login.map.get("user"));
		assertEquals(rt.getAccessToken("v2").getTokenSecret(), login.map.get("pass"));
	}
}
