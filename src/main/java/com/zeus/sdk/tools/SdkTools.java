/*
 * Game-facing static helpers: channel and online config lookups through ZeusSDK and ZeusConfig, a
 * clock corrected by server time, opening an external chat or this app's market page, and
 * redemption codes through PaymentManager. The market path takes two steps: it starts the market
 * activity, then a one-time activity callback grants the reward when the game resumes.
 */
package com.zeus.sdk.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.facade.PaymentManager;

/**
 * 提供给游戏的工具接口
 */
public class SdkTools {
    private static final String TAG = SdkTools.class.getName();
    /**
     * 服务器时间与本机时间之差（毫秒），未知时为0
     */
    private static long serverTimeOffset = 0;

    public static String getChannelName() {
        return ZeusSDK.getInstance().getChannelName();
    }

    public static String getCustomParam() {
        return ZeusConfig.getInstance().getString("ZEUS_CUSTOM_PARAM");
    }

    public static boolean isTestEnv() {
        return ZeusSDK.getInstance().isTestEnv();
    }

    /**
     * 在线开关，配置值为true时打开
     */
    public static boolean swichState(String key) {
        // A missing key gives null, which equalsIgnoreCase treats as not equal, so an absent
        // switch is off; "TRUE" also counts as on.
        return "true".equalsIgnoreCase(ZeusConfig.getInstance().getString(key));
    }

    public static void setServerTime(long serverTime) {
        // Example: a server time of 1,000,500 received while the local clock reads 1,000,000
        // stores 500, and getStandardTime then adds those 500 ms to the local clock.
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    /**
     * 标准时间（毫秒）：已知服务器时间时以服务器为准，否则为本机时间
     */
    public static long getStandardTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public static boolean skipQQChat(String qq) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
            // Starting an activity from the application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AresSDK.getInstance().getApplicationContext().startActivity(intent);
            // True means only that the intent started; with no handler for it the catch returns
            // false.
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "skip qq chat failed:" + e);
            return false;
        }
    }

    /**
     * 打开本应用的应用市场页面，玩家返回游戏时发放奖励
     */
    public static void gotoMarket(final AresAwardCallback callback) {
        Context context = AresSDK.getInstance().getApplicationContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "goto market failed:" + e);
            // When the market cannot open, neither the flag nor the callback is set, so no reward
            // follows.
            return;
        }
        PluginTools.setGotoMarket(true);
        AresSDK.getInstance().registerActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                // Removes itself first, so only the first resume after leaving grants the award,
                // and only once.
                AresSDK.getInstance().unregisterActivityCallback(this);
                PluginTools.setGotoMarket(false);
                if (callback != null) {
                    callback.onAward("market");
                }
            }
        });
    }

    public static boolean isGotoMarket() {
        // Reads the online "showMarket" switch, not the flag that gotoMarket sets.
        return swichState("showMarket");
    }

    public static void useRedemptionCode(String code, DataCallback<String> callback) {
        PaymentManager.checkRedeemCode(code, "", callback);
    }
}
