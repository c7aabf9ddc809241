/*
 * Stores SDK values in the private SharedPreferences file zeus_cache of the application context.
 * The plain getters return an empty string or 0 for keys that are absent. The encryption pair
 * passes values through CryptoHelper, which here applies Base64.
 */
package com.zeus.core.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zeus.core.internal.crypto.CryptoHelper;
import com.zeus.sdk.AresSDK;

/**
 * SDK本地缓存
 */
public class ZeusCache {
    private static ZeusCache instance;

    public static synchronized ZeusCache getInstance() {
        if (instance == null) {
            instance = new ZeusCache();
        }
        return instance;
    }

    /**
     * Looked up on every call, so AresSDK must already hold an application or this throws
     * NullPointerException.
     */
    private SharedPreferences prefs() {
        return AresSDK.getInstance().getApplicationContext()
                .getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background, but readers see the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public String getStringEncryption(String key) {
        String value = getString(key);
        // An absent or empty value is returned as it is, without decoding.
        return TextUtils.isEmpty(value) ? value : CryptoHelper.decrypt(value);
    }

    public void saveStringEncryption(String key, String value) {
        saveString(key, CryptoHelper.encrypt(value));
    }
}
