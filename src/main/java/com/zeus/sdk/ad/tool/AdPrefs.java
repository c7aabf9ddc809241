/*
 * Reads and writes values in the private SharedPreferences file "ares_ad_name". A null Context
 * counts as no store: reads return null or 0, and writes do nothing.
 */
package com.zeus.sdk.ad.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告模块的本地存储
 */
public class AdPrefs {
    private static final String NAME = "ares_ad_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return context == null ? null : prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            // apply writes to disk in the background, but later reads see the new value at once.
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static int getInt(Context context, String key) {
        // A key that was never stored also reads as 0, so counters start from zero.
        return context == null ? 0 : prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        if (context != null) {
            prefs(context).edit().putInt(key, value).apply();
        }
    }
}
