// Stand-in for weibo4andriod.http.RequestToken (weibo4andriod library, no registry serves it).
// The access token is made locally from this token and the verifier, with no network.
package weibo4andriod.http;

import android.net.Uri;

import weibo4andriod.WeiboException;

public class RequestToken {
	private String token;
	private String secret;
	private String callback;

	public RequestToken(String token, String secret, String callback) {
		this.token = token;
		this.secret = secret;
		this.callback = callback;
	}

	public String getAuthenticationURL() {
		return "http://api.weibo.example/oauth/authorize?oauth_token=" + token
				+ "&oauth_callback=" + Uri.encode(callback);
	}

	public AccessToken getAccessToken(String verifier) throws WeiboException {
		if (verifier == null || verifier.equals("")) {
			throw new WeiboException("oauth_verifier missing");
		}
		return new AccessToken("at-" + token + "-" + verifier, "as-" + secret + "-"
				+ verifier, Math.abs((token + verifier).hashCode()), "weibo_" + verifier);
	}
}
