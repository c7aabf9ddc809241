/*
 * Reads SDK entry URLs and developer settings from ConfigManager. These are entry addresses by
 * name, the default host, the app key, numeric app and channel ids, and two "true"/"false" flags.
 */
package com.zeus.sdk.config;

import android.content.Context;

import com.zeus.core.config.ConfigManager;

import java.util.Map;

/**
 * SDK自带的入口地址及开发者配置
 */
public class HostResolver {

    /**
     * 入口配置（zeus_entry）中该入口的地址
     */
    public static String resolve(String entryName) {
        Map<String, String> entryConfig = ConfigManager.getEntryConfig();
        // Returns null when the entry config is not available or has no entry of that name.
        return entryConfig == null ? null : entryConfig.get(entryName);
    }

    public static String getDefaultHost() {
        return ConfigManager.getHost();
    }

    public static String getAppKey() {
        return ConfigManager.getParam("ZEUS_APP_KEY");
    }

    public static int getAppId() {
        return toInt(ConfigManager.getParam("ZEUS_APP_ID"));
    }

    public static int getChannelId() {
        return toInt(ConfigManager.getParam("ZEUS_CHANNEL_ID"));
    }

    public static boolean isOfflineGame(Context context) {
        // Only a case-insensitive "true" enables the flag. An absent value or any other value
        // gives false.
        return "true".equalsIgnoreCase(ConfigManager.getParam("ZEUS_OFFLINE_GAME"));
    }

    public static boolean isAutoLoginEnabled(Context context) {
        return "true".equalsIgnoreCase(ConfigManager.getParam("ZEUS_AUTO_LOGIN"));
    }

    private static int toInt(String value) {
        // A null or non-numeric value gives 0, so "12a" becomes 0.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
