/*
 * Drives UC-channel ads: a banner placed in a container over the activity content, and one
 * interstitial object reused for plain interstitials and for reward ads. init passes the listener
 * to ChannelCallbackHelper, registers this object for ad events, requests UC ad parameters and
 * starts the screen monitor; the show methods later read those parameters from AdParamManager.
 * reportAdEvent keeps interstitialShowing in step with show and close events, which onBackPressed
 * relies on. exit closes the ads, undoes init's registrations and drops the interstitial.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.ad.internal.core.analytics.AdAnalytics;
import com.zeus.sdk.ad.internal.core.params.AdConfigStore;
import com.zeus.sdk.ad.internal.core.params.AdParamManager;
import com.zeus.sdk.ad.internal.core.switchin.ScreenStateMonitor;
import com.zeus.sdk.ad.internal.core.switchin.SwitchInAdController;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.plugin.AdCallbackListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

import java.util.Map;

/**
 * 广告SDK入口：UC渠道的横幅与插屏（奖励广告为开启奖励的插屏），以及切入广告、广告参数、配置与统计
 */
public class AresAdSdk implements AdCallbackListener {
    private static AresAdSdk instance;
    private Activity activity;
    /**
     * Null until init, so getAdConfig returns null before then.
     */
    private AdConfigStore adConfigStore;
    private ScreenStateMonitor screenStateMonitor;
    private FrameLayout bannerContainer;
    private UCBannerAd bannerAd;
    private UCInterstitialAd interstitialAd;
    /**
     * True between an interstitial SHOW_AD event and its CLOSE_AD event, as seen by reportAdEvent.
     */
    private boolean interstitialShowing = false;

    public static synchronized AresAdSdk getInstance() {
        if (instance == null) {
            instance = new AresAdSdk();
        }
        return instance;
    }

    public void init(Activity activity, IAdListener listener) {
        this.activity = activity;
        ChannelCallbackHelper.getInstance().setAdListener(listener);
        // Registers this object so that reportAdEvent receives ad events.
        ChannelCallbackHelper.getInstance().addAdCallbackListener(this);
        adConfigStore = new AdConfigStore();
        // Parameters are requested here. The show methods read them later through getAdParams and
        // pass null ids while the map is null.
        new AdParamManager().requestAdParams(AdChannel.UC_AD);
        // No reference to these two new objects is kept here.
        new AdAnalytics();
        new SwitchInAdController();
        screenStateMonitor = new ScreenStateMonitor(activity.getApplicationContext());
        screenStateMonitor.register();
        if (listener != null) {
            // init reports code 0 whenever the steps above finish without throwing.
            listener.onInitResult(0, "init success.");
        }
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        ChannelCallbackHelper.getInstance().setAdCallbackListener(listener);
    }

    /**
     * @param pos 1 在屏幕顶部，其他在底部
     */
    public void showBannerAd(Activity activity, int pos, String placement) {
        // The previous banner is destroyed and its container detached before a new container is
        // added, so only one banner container stays in the layout.
        closeAd(AdType.BANNER);
        if (bannerContainer != null && bannerContainer.getParent() != null) {
            ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
        }
        bannerContainer = new FrameLayout(activity);
        // pos 1 maps to Gravity.TOP and any other value to BOTTOM, both centred horizontally. The
        // container spans the full width and wraps the banner's height.
        activity.addContentView(bannerContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                (pos == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL));
        Map<String, String> params = AdParamManager.getAdParams(AdChannel.UC_AD);
        // Both ids are null when the UC parameters have not arrived.
        bannerAd = new UCBannerAd(activity, param(params, "adAppId"), param(params, "bannerPosId"), bannerContainer);
        // false means a banner grants no reward.
        bannerAd.setParams(placement, false);
        bannerAd.loadAd(activity);
    }

    public void showInterstitialAd(Activity activity, String placement) {
        UCInterstitialAd ad = interstitial(activity);
        // false turns the reward off; showVideoAd passes true to the same object.
        ad.setParams(placement, false);
        ad.loadAd(activity);
    }

    /**
     * 该位置可发放奖励的广告类型：插屏已就绪时为INTERSTITIAL，否则加载一个并返回null
     */
    public AdType hasRewardAd(Activity activity, String placement) {
        // When parameters are missing, interstitial() returns a new object that is not stored, so
        // the check runs on that fresh object.
        return interstitial(activity).hasInterstitialAd() ? AdType.INTERSTITIAL : null;
    }

    /**
     * UC渠道的奖励广告：开启奖励的插屏，点击即发放奖励
     */
    public void showVideoAd(Activity activity, String placement) {
        UCInterstitialAd ad = interstitial(activity);
        ad.setParams(placement, true);
        ad.loadAd(activity);
    }

    public void closeAd(AdType adType) {
        if (adType == AdType.BANNER) {
            if (bannerAd != null) {
                bannerAd.destroyAd();
                // The container view stays attached; only the next showBannerAd removes it.
                bannerAd = null;
            }
        } else if (adType == AdType.INTERSTITIAL || adType == AdType.VIDEO) {
            if (interstitialAd != null) {
                // The interstitial is destroyed but its reference is kept, so the next show call
                // reuses the same object; only exit drops it. VIDEO shares this object.
                interstitialAd.destroyAd();
            }
        }
    }

    public void closeAd() {
        closeAd(AdType.BANNER);
        closeAd(AdType.INTERSTITIAL);
    }

    public boolean showAdTip() {
        AdConfig adConfig = getAdConfig();
        // False before init, and false when the config's tip switch is off.
        return adConfig != null && adConfig.isAdTipSwitch();
    }

    /**
     * 有正在展示的插屏时关闭它并返回true
     */
    public boolean onBackPressed() {
        // Depends on reportAdEvent having seen SHOW_AD. Destroying here does not reset the flag,
        // so it stays true until a CLOSE_AD event or exit.
        if (interstitialShowing && interstitialAd != null) {
            interstitialAd.destroyAd();
            return true;
        }
        return false;
    }

    public void exit() {
        closeAd();
        if (screenStateMonitor != null) {
            screenStateMonitor.unregister();
            screenStateMonitor = null;
        }
        ChannelCallbackHelper.getInstance().reset();
        // Dropping the interstitial makes the next show call build a new one from the current
        // parameters.
        interstitialAd = null;
        interstitialShowing = false;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        // Null before init.
        return activity == null ? null : activity.getApplicationContext();
    }

    public AdConfig getAdConfig() {
        return adConfigStore == null ? null : adConfigStore.getAdConfig();
    }

    @Override
    public void reportAdEvent(AdChannel adChannel, AdType adType, AdCallbackType callbackType, String eventType) {
        // Only interstitial show and close events change the flag; other ad types and callback
        // types are ignored.
        if (adType == AdType.INTERSTITIAL && callbackType == AdCallbackType.SHOW_AD) {
            interstitialShowing = true;
        } else if (adType == AdType.INTERSTITIAL && callbackType == AdCallbackType.CLOSE_AD) {
            interstitialShowing = false;
        }
    }

    /**
     * UC插屏，广告参数未到时每次新建（加载会报错）
     */
    private UCInterstitialAd interstitial(Activity activity) {
        UCInterstitialAd ad = interstitialAd;
        if (ad == null) {
            Map<String, String> params = AdParamManager.getAdParams(AdChannel.UC_AD);
            ad = new UCInterstitialAd(activity, param(params, "adAppId"), param(params, "interstitialPosId"));
            // The object is stored only when parameters exist. Otherwise a new object with null
            // ids is returned on each call, so a later call can pick up the parameters once they
            // arrive.
            if (params != null) {
                interstitialAd = ad;
            }
        }
        return ad;
    }

    private static String param(Map<String, String> params, String key) {
        // A null map gives null for every key.
        return params == null ? null : params.get(key);
    }
}
