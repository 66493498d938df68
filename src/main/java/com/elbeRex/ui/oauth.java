package com.elbeRex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import weibo4andriod.Weibo;
import weibo4andriod.andriodexamples.OAuthConstant;
import weibo4andriod.http.RequestToken;

/**
 * 新浪微博授权Activity
 */
public class oauth extends Activity implements OnClickListener {

	ProgressDialog pd;
	Button cancelButton;
	WebView webView;

	/** 调用oauth的Activity名字 */
	private String openui;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.oauth);

		/** 取消按钮 */
		cancelButton = (Button) findViewById(R.id.oauth_cancle_button);
		cancelButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.oauth_webView);

		// 启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);

		// 清除所有Cookie
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		// Removing every cookie makes the login page open without any session left from an earlier
		// login.
		cookieManager.removeAllCookie();

		pd = new ProgressDialog(this);
		
		//获取上一个Activity的名字，以便传给新浪微博做回调
		openui = this.getIntent().getExtras().getString("activity");

		pd.setMessage("正在加载页面...");
		pd.show();

		new weiboThread().execute("");
	}
	
	@Override
	protected void onDestroy() {
		// Also runs if the activity is destroyed before onPostExecute, so the progress dialog does
		// not outlive it.
		pd.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Finishing on every pause means this screen never stays on the back stack once something
		// else takes focus.
		oauth.this.finish();
		super.onPause();
	}

	private class weiboThread extends AsyncTask<String, Object, String> {

		@Override
		protected String doInBackground(String... params) {
			// Flag string: "1" once the token is stored, "0" after any exception; onPostExecute
			// branches on it.
			String str = "0";
			try {

				// Credentials go in as JVM-wide system properties before the Weibo object is
				// built.
				System.setProperty("weibo4j.oauth.consumerKey",
						Weibo.CONSUMER_KEY);
				System.setProperty("weibo4j.oauth.consumerSecret",
						Weibo.CONSUMER_SECRET);

				Weibo weibo = new Weibo();
				RequestToken token = null;

				token = weibo.getOAuthRequestToken("myapp://"+openui);

				System.out.println("--------"
						+ token.getAuthenticationURL());

				Log.e("get", "---------" + token.getAuthenticationURL());
				// 保存request token
				OAuthConstant.getInstance().setRequestToken(token);

				str = "1";

			} catch (Exception e) {
				Log.e("exception", ".................."
						);
				e.printStackTrace();
				str = "0";
			}
			return str;
		}
		
		/**
		 * 在doInBackground()完成后调用 
		 * <br>参数是doInBackground()的返回值
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result.equals("0")) {
				Toast.makeText(oauth.this, "授权界面打开失败", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			} else {
				// Relies on doInBackground having stored the token whenever it returned "1".
				webView.loadUrl(OAuthConstant.getInstance().getRequestToken().getAuthenticationURL());
				pd.dismiss();
			}
			super.onPostExecute(result);
		}

	}

	public void onClick(View v) {
		if (v.getId() == R.id.oauth_cancle_button) {
			onBackPressed();
		}
	}

}
