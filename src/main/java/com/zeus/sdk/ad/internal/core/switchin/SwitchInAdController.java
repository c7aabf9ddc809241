/*
 * Decides which ad to show when the user returns to the app. SplashActivityCallback drives it:
 * onStop records lastStopTime, and onResume calls showSplashAd. showSplashAd opens
 * SplashInterstitialAdActivity when the daily and timing limits allow, and otherwise schedules an
 * interstitial. A per-day splash counter lives in AdPrefs, and the constructor resets it when the
 * stored date is not today.
 */
package com.zeus.sdk.ad.internal.core.switchin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.activity.SplashInterstitialAdActivity;
import com.zeus.sdk.ad.tool.AdPrefs;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SwitchInAdController {
    static final String TAG = SwitchInAdController.class.getName();
    /**
     * Set by onStop and cleared by every onResume; true means the last stop should lead to an ad
     * on return.
     */
    public static boolean adShowing = false;
    long lastStopTime;
    /**
     * Set when onResume waits for a landscape orientation change, and consumed by
     * onConfigurationChanged.
     */
    boolean pendingSwitchIn = false;

    public SwitchInAdController() {
        String savedDate = AdPrefs.getString(AresAdSdk.getInstance().getContext(), "date_of_day");
        // A yyyyMMdd string for today, so the counter reset happens only when a controller is
        // built on a new day.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        // A new day resets the daily splash counter.
        if (TextUtils.isEmpty(savedDate) || !savedDate.equals(today)) {
            AdPrefs.putInt(AresAdSdk.getInstance().getContext(), "switch_ad_splash_times", 0);
            AdPrefs.putString(AresAdSdk.getInstance().getContext(), "date_of_day", today);
        }
        AresSDK.getInstance().registerActivityCallback(new SplashActivityCallback(this));
    }

    static void showSplashAd(SwitchInAdController switchInAdController) {
        long currentTimeMillis = System.currentTimeMillis();
        // Counter read from AdPrefs; a splash is allowed while it is below 5.
        int splashTimes = AdPrefs.getInt(AresAdSdk.getInstance().getContext(), "switch_ad_splash_times");
        Context context = AresAdSdk.getInstance().getContext();
        long lastSplashTime = 0;
        if (!(context == null || TextUtils.isEmpty("show_splash_ad_time"))) {
            lastSplashTime = context.getSharedPreferences("ares_ad_name", Context.MODE_PRIVATE).getLong("show_splash_ad_time", 0);
        }
        Activity activity = AresAdSdk.getInstance().getActivity();
        // All four must hold: an activity exists, fewer than 5 splashes today, over 10 minutes
        // since the last splash, and over 60 seconds in the background. For example, returning
        // after 30 seconds takes the interstitial path.
        if (activity != null && splashTimes < 5 && currentTimeMillis - lastSplashTime > 600000L && currentTimeMillis - switchInAdController.lastStopTime > 60000) {
            if (!(context == null || TextUtils.isEmpty("show_splash_ad_time"))) {
                // The time is saved before the activity starts, so even a failed start blocks
                // splashes for the next 10 minutes.
                context.getSharedPreferences("ares_ad_name", Context.MODE_PRIVATE).edit().putLong("show_splash_ad_time", currentTimeMillis).apply();
            }
            LogUtils.d(TAG, "switch in, show splash ad.");
            CPDebugLogUtils.d("switch in, show splash ad.");
            try {
                activity.startActivity(new Intent(activity, SplashInterstitialAdActivity.class));
            } catch (Exception e) {
                LogUtils.e(TAG, "switch in, show splash error:" + e.getMessage());
            }
        } else {
            // Splash limits not met: show an interstitial instead.
            PluginTools.post(new ShowInterstitialTask(switchInAdController), 1000);
        }
    }
}
