// Stand-in for the Sina Weibo client class of the weibo4andriod library (no registry serves it).
// It only hands out OAuth request tokens, made locally, with no network.
package weibo4andriod;

import weibo4andriod.http.RequestToken;

public class Weibo {
	public static String CONSUMER_KEY = "stand-in-consumer-key";
	public static String CONSUMER_SECRET = "stand-in-consumer-secret";

	private static int count = 0;

	public RequestToken getOAuthRequestToken(String callback) throws WeiboException {
		count++;
		return new RequestToken("rt" + count, "rs" + count, callback);
	}
}
