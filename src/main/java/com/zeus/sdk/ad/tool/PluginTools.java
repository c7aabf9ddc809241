/*
 * Static helpers for the ad plugin. They post work to the main thread, reach the application,
 * channel and app key through the core SDK, and save strings to AdPrefs. They also read state from
 * AresAdSdk, such as the ad config and the game activity, and hold a process-wide flag for a
 * pending jump to the app market.
 */
package com.zeus.sdk.ad.tool;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.ZeusSDK;
import com.zeus.core.config.ConfigManager;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.config.HostResolver;
import com.zeus.sdk.plugin.PluginManager;
import com.zeus.sdk.tools.InnerTools;

/**
 * 广告插件使用的工具方法
 */
public class PluginTools {
    /**
     * 正在跳转应用市场（由SdkTools.gotoMarket设置，返回游戏时清除）
     */
    private static boolean gotoMarket = false;

    public static void post(Runnable runnable) {
        // Each call creates a new main-looper Handler. The runnable runs on the UI thread after
        // the messages already queued, even when the caller is on that thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void post(Runnable runnable, long delayMillis) {
        // delayMillis is measured from this call.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static Application getApplication() {
        return PluginManager.getInstance().getApplication();
    }

    public static boolean isNeedPackage() {
        return ConfigManager.isNeedPackage();
    }

    public static boolean isNetworkAvailable() {
        return InnerTools.isNetworkAvailable();
    }

    public static String getChannel() {
        return ZeusSDK.getInstance().getChannelName();
    }

    public static String getAresAppKey() {
        return HostResolver.getAppKey();
    }

    public static void saveToPref(String key, String value) {
        // The write is skipped if getApplication returns null, because AdPrefs ignores a null
        // context.
        AdPrefs.putString(getApplication(), key, value);
    }

    /**
     * 奖励广告的引导提示开关（广告配置）
     */
    public static boolean adGuideSwitch() {
        AdConfig adConfig = AresAdSdk.getInstance().getAdConfig();
        // Returns false while no ad config has been restored or loaded.
        return adConfig != null && adConfig.isAdGuideSwitch();
    }

    /**
     * 游戏是否横屏
     */
    public static boolean isLandscape() {
        Activity activity = AresAdSdk.getInstance().getActivity();
        if (activity == null) {
            return false;
        }
        // Checks the orientation the activity requested, not the current one. Sensor or
        // unspecified requests therefore count as not landscape, even when the screen is turned
        // sideways.
        int orientation = activity.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    public static boolean isGotoMarket() {
        return gotoMarket;
    }

    public static void setGotoMarket(boolean gotoMarket) {
        PluginTools.gotoMarket = gotoMarket;
    }
}
