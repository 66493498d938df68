/*
 * Handles the OAuth callback URI. It exchanges the oauth_verifier query parameter and the request
 * token held by OAuthConstant for an access token. It then stores that token, its secret and the
 * screen name through publicData, and finishes in every case.
 */
package com.elbeRex.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.elbeRex.data.publicData;

import weibo4andriod.WeiboException;
import weibo4andriod.andriodexamples.OAuthConstant;
import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

/**
 * 新浪微博授权回调(myapp://parking_binding_sina)：保存帐号后回到设置
 */
public class binding_sina extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		try {
			RequestToken requestToken = OAuthConstant.getInstance().getRequestToken();
			AccessToken accessToken = requestToken.getAccessToken(uri
					.getQueryParameter("oauth_verifier"));
			OAuthConstant.getInstance().setAccessToken(accessToken);
			publicData.setToken(this, accessToken.getToken());
			publicData.setTokensecret(this, accessToken.getTokenSecret());
			publicData.setScreenName(this, accessToken.getScreenName());
		} catch (WeiboException e) {
			// On failure nothing is stored, so share_set keeps showing no bound account.
			Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		finish();
	}
}
