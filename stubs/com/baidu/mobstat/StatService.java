/*
 * Stand-in for Baidu's usage-statistics SDK (com.baidu.mobstat), which no registry serves.
 * The app reports each screen's resume and pause; this stand-in sends nothing anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
