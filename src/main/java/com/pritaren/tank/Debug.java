/*
 * Static helpers that write messages to the Android log under one shared tag, at error, info and
 * warning levels, plus a set of string key constants.
 */
package com.pritaren.tank;

public class Debug {
	
	public static final String TAG = "Unity android";
	public static final String TitleKey = "GameTitle";
	public static final String LeaveGameForOneDayKey = "LeaveGameForOneDayKey";
	public static final String LeaveGameForLongTimeKey = "LeaveGameForLongTimeKey";
	public static final String PhysicalKey = "PowerStrength";
	public static final String PowerStrengthPs = "PowerStrengthPs";
	
	public static void Error(String msg) {
		android.util.Log.e(TAG, msg);
	}
	
	public static void Log(String msg) {
		android.util.Log.i(TAG, msg);
	}
	
	public static void Warning(String msg) {
		android.util.Log.w(TAG, msg);
	}
	
}
