/*
 * Keeps the app's settings in the private SharedPreferences file "parking": sound and vibration
 * switches, the bound account's token, token secret and screen name, the last-use time and a whole
 * ChargeOV tariff. It also holds the username and password that the screens hand to the HTTP
 * client. Every setter commits synchronously, so a later getter on any screen sees the stored
 * value. getSystemDataTime, getLastUserTime and getCharge are instance methods, so callers create
 * a publicData to use them.
 */
package com.elbeRex.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's saved settings (SharedPreferences "parking") and the server's credentials.
 */
public class publicData {
	/**
	 * Given together with PASSWORD to the HTTP client's credentials provider in the feedback and
	 * comment requests.
	 */
	public static final String USERNAME = "YOUR_API_USERNAME";
	public static final String PASSWORD = "YOUR_API_PASSWORD";

	/**
	 * All accessors share this one file, so every key must be unique and spelled the same in its
	 * getter and setter.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("parking", Context.MODE_PRIVATE);
	}

	/**
	 * Defaults to true, so sound stays on until setSound(false) is stored; shock behaves the same
	 * way.
	 */
	public static boolean getSound(Context context) {
		return sp(context).getBoolean("sound", true);
	}

	public static void setSound(Context context, boolean sound) {
		sp(context).edit().putBoolean("sound", sound).commit();
	}

	public static boolean getShock(Context context) {
		return sp(context).getBoolean("shock", true);
	}

	public static void setShock(Context context, boolean shock) {
		sp(context).edit().putBoolean("shock", shock).commit();
	}

	/**
	 * Returns "" rather than null when unset; share_set counts an empty token, secret or name as
	 * no bound account.
	 */
	public static String getToken(Context context) {
		return sp(context).getString("token", "");
	}

	public static void setToken(Context context, String token) {
		sp(context).edit().putString("token", token).commit();
	}

	public static String getTokensecret(Context context) {
		return sp(context).getString("tokensecret", "");
	}

	public static void setTokensecret(Context context, String tokensecret) {
		sp(context).edit().putString("tokensecret", tokensecret).commit();
	}

	public static String getScreenName(Context context) {
		return sp(context).getString("screenname", "");
	}

	public static void setScreenName(Context context, String screenName) {
		sp(context).edit().putString("screenname", screenName).commit();
	}

	/**
	 * Keeps the screen name, yet share_set still shows no account afterwards because the token is
	 * now empty.
	 */
	public static void clearTokenAndTokensecret(Context context) {
		sp(context).edit().remove("token").remove("tokensecret").commit();
	}

	public String getSystemDataTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * With nothing stored, the default is the current time, formatted at the moment of this call.
	 */
	public String getLastUserTime(Context context) {
		return sp(context).getString("lastusertime", getSystemDataTime());
	}

	public static void setLastUserTime(Context context, String time) {
		sp(context).edit().putString("lastusertime", time).commit();
	}

	/**
	 * Missing keys fall back to 8 and 20 for the start and end hour, 0 for prices and counts, and
	 * false for both switches. The hours are stored under the keys startColor and endColor, which
	 * setCharge uses as well.
	 */
	public ChargeOV getCharge(Context context) {
		SharedPreferences s = sp(context);
		ChargeOV c = new ChargeOV();
		c.setStartTime(s.getInt("startColor", 8));
		c.setEndTime(s.getInt("endColor", 20));
		c.setDayafter(s.getInt("dayafter", 0));
		c.setDaybefore(s.getInt("daybefore", 0));
		c.setNightafter(s.getInt("nightafter", 0));
		c.setNightbefore(s.getInt("nightbefore", 0));
		c.setDayAfterSingle(s.getFloat("dayAfterSingle", 0));
		c.setDayBeforeSingle(s.getFloat("dayBeforeSingle", 0));
		c.setNightAfterSingle(s.getFloat("nightAfterSingle", 0));
		c.setNightBeforeSingle(s.getFloat("nightBeforeSingle", 0));
		c.setDayBeforeNum(s.getInt("dayBeforeNum", 0));
		c.setNightBeforeNum(s.getInt("nightBeforeNum", 0));
		c.setDayAfterSingleint(s.getInt("dayAfterSingleint", 0));
		c.setDayBeforeNumint(s.getInt("dayBeforeNumint", 0));
		c.setDayBeforeSingleint(s.getInt("dayBeforeSingleint", 0));
		c.setNightAfterSingleint(s.getInt("nightAfterSingleint", 0));
		c.setNightBeforeNumint(s.getInt("nightBeforeNumint", 0));
		c.setNightBeforeSingleint(s.getInt("nightBeforeSingleint", 0));
		c.setDaybeforeType(s.getInt("daybeforeType", 0));
		c.setNightbeforeType(s.getInt("nightbeforeType", 0));
		c.setDayOpen(s.getBoolean("dayOpen", false));
		c.setNightOpen(s.getBoolean("nightopen", false));
		return c;
	}

	/**
	 * One editor and one commit store the whole tariff; each key must match getCharge exactly, or
	 * that field reads back as its default.
	 */
	public static void setCharge(Context context, ChargeOV c) {
		sp(context).edit()
				.putInt("startColor", c.getStartTime())
				.putInt("endColor", c.getEndTime())
				.putInt("dayafter", c.getDayafter())
				.putInt("daybefore", c.getDaybefore())
				.putInt("nightafter", c.getNightafter())
				.putInt("nightbefore", c.getNightbefore())
				.putFloat("dayAfterSingle", c.getDayAfterSingle())
				.putFloat("dayBeforeSingle", c.getDayBeforeSingle())
				.putFloat("nightAfterSingle", c.getNightAfterSingle())
				.putFloat("nightBeforeSingle", c.getNightBeforeSingle())
				.putInt("dayBeforeNum", c.getDayBeforeNum())
				.putInt("nightBeforeNum", c.getNightBeforeNum())
				.putInt("dayAfterSingleint", c.getDayAfterSingleint())
				.putInt("dayBeforeNumint", c.getDayBeforeNumint())
				.putInt("dayBeforeSingleint", c.getDayBeforeSingleint())
				.putInt("nightAfterSingleint", c.getNightAfterSingleint())
				.putInt("nightBeforeNumint", c.getNightBeforeNumint())
				.putInt("nightBeforeSingleint", c.getNightBeforeSingleint())
				.putInt("daybeforeType", c.getDaybeforeType())
				.putInt("nightbeforeType", c.getNightbeforeType())
				.putBoolean("dayOpen", c.getDayopen())
				.putBoolean("nightopen", c.getNightopen())
				.commit();
	}
}
