/*
 * Logs in over OAuth and hands the credentials to LoginSinaService as a task. Each start reads the
 * data URI of the intent that launched the static formActivity: when present it is treated as the
 * OAuth callback and its oauth_verifier is exchanged for an access token; otherwise the token and
 * secret stored in publicData are reused. Both paths register formActivity with LoginSinaService,
 * start that service and queue a Task with code 1 whose map holds the token as user and the secret
 * as pass. formActivity must be set before the service starts, or onStart throws.
 */
package com.elbeRex.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.elbeRex.data.publicData;
import com.shaccp.logic.IWeiboActivity;
import com.shaccp.logic.LoginSinaService;
import com.shaccp.logic.Task;

import java.util.HashMap;
import java.util.Map;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.andriodexamples.OAuthConstant;
import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

/**
 * 登陆新浪微薄并分享的服务
 * 
 */
public class private_message extends Service implements IWeiboActivity {
	private String key = "";
	private String userid = "0";
	private String weiboid = "";
	private String name = "";
	/**
	 * Static, so weibologin reads the URI taken in the latest onStart.
	 */
	private static Uri uri;
	private static Intent serviceIntent;
	private static final String Bind_ACTION = "http://api.parking-service.example/userBindAccount";
	private static final String Bind_NAME = "userBindAccount";
	public static Activity formActivity;
	boolean haveRegistration = true;
	boolean startservice = false;

	String token;
	String secret;

	@Override
	public IBinder onBind(Intent intent) {
		return null;

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Rebuilt on every start; both login paths start LoginSinaService with it.
		serviceIntent = new Intent(private_message.this,
				LoginSinaService.class);
		uri = formActivity.getIntent().getData();
		if (uri != null) {
			weibologin();
		} else {
			userSetweibologin();
		}
		super.onStart(intent, startId);
	}

	private void userSetweibologin() {
		Log.e("绑定帐号", "使用绑定的帐号登录");
		try {

			// Consumer key and secret are published as system properties for the weibo4j client
			// code to read.
			System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret",
					Weibo.CONSUMER_SECRET);

			token = publicData.getToken(private_message.this);
			secret = publicData.getTokensecret(private_message.this);

			LoginSinaService.isrun = true;
			LoginSinaService.allActivity.add(formActivity);
			startService(serviceIntent);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("user", token);
			map.put("pass", secret);
			Task t = new Task(1, map);
			Log.e("click", "授权信息已读取");
			publicData.setToken(private_message.this, token);
			publicData.setTokensecret(private_message.this, secret);
			LoginSinaService.newTask(t);

		} catch (Exception e1) {
			// Any exception in this path, including from startService or newTask, ends in a short
			// failure toast with no retry.
			Toast.makeText(private_message.this, "授权失败", Toast.LENGTH_SHORT)
					.show();
			e1.printStackTrace();
		}
	}

	private void weibologin() {
		Log.e("uri", uri.getQuery() + uri + "");
		try {
			RequestToken requestToken;
			// OAuth exchanges the verifier only against the request token the user authorized, so
			// the OAuthConstant singleton must still hold that token.
			requestToken = OAuthConstant.getInstance().getRequestToken();

			AccessToken accessToken = requestToken.getAccessToken(uri
					.getQueryParameter("oauth_verifier"));

			// The access token is kept in the singleton; this path does not write token and secret
			// to publicData.
			OAuthConstant.getInstance().setAccessToken(accessToken);
			token = accessToken.getToken();
			secret = accessToken.getTokenSecret();
			String name = accessToken.getScreenName();
			long id = accessToken.getUserId();

			LoginSinaService.isrun = true;
			LoginSinaService.allActivity.add(formActivity);// 保存当前activity
			startService(serviceIntent);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("user", token);
			map.put("pass", secret);
			Task t = new Task(1, map);
			Log.e("click", "授权信息  name: " + name + " id " + id);
			LoginSinaService.newTask(t);

		} catch (WeiboException e1) {
			// Only WeiboException is caught here; any other exception leaves onStart.
			Toast.makeText(private_message.this, "授权失败", Toast.LENGTH_SHORT)
					.show();
			e1.printStackTrace();
		}
	}

	private void newweibo(String message) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("blog", "私信");
		try {

			// Task code 3 with the blog entry is queued on LoginSinaService.
			Task t = new Task(3, map);
			LoginSinaService.newTask(t);
		} catch (Exception e) {
			Log.e("error", e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void weiboinit() {

	}

	@Override
	public void weiborefresh(Object... args) {

	}
}
