// Stand-in for weibo4andriod.WeiboException (weibo4andriod library, no registry serves it).
package weibo4andriod;

public class WeiboException extends Exception {
	public WeiboException(String msg) {
		super(msg);
	}
}
