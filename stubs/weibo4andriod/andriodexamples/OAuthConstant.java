// Stand-in for weibo4andriod.andriodexamples.OAuthConstant (weibo4andriod library, no registry
// serves it): keeps the request and access tokens between screens.
package weibo4andriod.andriodexamples;

import weibo4andriod.http.AccessToken;
import weibo4andriod.http.RequestToken;

public class OAuthConstant {
	private static OAuthConstant instance = new OAuthConstant();
	private RequestToken requestToken;
	private AccessToken accessToken;

	public static OAuthConstant getInstance() {
		return instance;
	}

	public RequestToken getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(RequestToken requestToken) {
		this.requestToken = requestToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
