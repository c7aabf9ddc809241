/*
 * Thin wrapper over android.util.Log where only debug messages obey the flag; it starts true, so
 * debug output shows until setDebug(false), while info, warning and error always print.
 */
package com.zeus.sdk.tools;

import android.util.Log;

/**
 * SDK日志，调试日志随调试模式开关（见LogInit）
 */
public class LogUtils {
    private static boolean debug = true;

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
