// Stand-in for com.shaccp.logic.IWeiboActivity (a Sina Weibo sign-in library, no registry serves it).
package com.shaccp.logic;

public interface IWeiboActivity {
	void weiboinit();

	void weiborefresh(Object... args);
}
