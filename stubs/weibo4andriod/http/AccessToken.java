// Stand-in for weibo4andriod.http.AccessToken (weibo4andriod library, no registry serves it).
package weibo4andriod.http;

public class AccessToken {
	private String token;
	private String tokenSecret;
	private long userId;
	private String screenName;

	public AccessToken(String token, String tokenSecret, long userId, String screenName) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.userId = userId;
		this.screenName = screenName;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public long getUserId() {
		return userId;
	}

	public String getScreenName() {
		return screenName;
	}
}
