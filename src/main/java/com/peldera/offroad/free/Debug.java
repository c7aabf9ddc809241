/*
 * Sends the app's info, warning and error messages to Android's log under one shared tag, and
 * holds a set of string key constants.
 */
package com.peldera.offroad.free;

public class Debug {
    public static final String TAG= "Unity android";
    public static final String TitleKey= "GameTitle";
    public static final String LeaveGameForLongTimeKey= "LeaveGameForLongTimeKey";
    public static final String LeaveGameForOneDayKey= "LeaveGameForOneDayKey";
    public static final String PhysicalKey= "PowerStrength";
    public static final String PowerStrengthPs= "PowerStrengthPs";

    /**
     * Each of the three log methods passes its text straight through at its own priority: info,
     * warn or error.
     */
    public  static void Log(String infomation) {
        android.util.Log.i(TAG, infomation);
    }

    public  static void Warning(String infomation) {
        android.util.Log.w(TAG, infomation);
    }

    public  static void Error(String infomation) {
        android.util.Log.e(TAG, infomation);
    }
}
