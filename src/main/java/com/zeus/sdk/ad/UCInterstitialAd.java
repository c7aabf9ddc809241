/*
 * Wraps the NGA interstitial SDK for one app id and position, holding at most one loaded ad that
 * is either preloaded (cached) or shown as soon as it is ready. mReady and mController record
 * whether a loaded ad is held, and mCache decides whether onReadyAd shows it at once.
 * hasInterstitialAd reports readiness and otherwise posts a cache load. After a close the ad is
 * destroyed and a cache reload is posted with delay 1000. Every SDK event goes to
 * ChannelCallbackHelper, and with the reward flag set a click also sends ON_REWARD.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;
import com.zeus.sdk.tools.LogUtils;

public class UCInterstitialAd {
    private String mAppId;
    private NGAInsertController mController;
    private NGAInsertProperties mProperties;
    private String mInterstitialPosId;
    /**
     * True means a finished load is kept for later; false means onReadyAd shows it immediately.
     * Reset to true by showAd and onErrorAd.
     */
    private boolean mCache = true;
    /**
     * Set by onReadyAd; cleared by a new request, close, error and destroyAd.
     */
    private boolean mReady = false;
    private String mEventType;
    private boolean mIsReward;
    private static final String TAG = UCInterstitialAd.class.getName();

    /**
     * Shown as a long toast on show, only when the reward flag and PluginTools.adGuideSwitch() are
     * both true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    public UCInterstitialAd(Activity activity, String adAppId, String adInterstitialPosId) {
        init(activity, adAppId, adInterstitialPosId);
    }

    private void init(Activity activity, String adAppId, String adInterstitialPosId) {
        mAppId = adAppId;
        mInterstitialPosId = adInterstitialPosId;
    }

    /**
     * Has a side effect: when nothing is ready it posts a cache load on the SDK's current activity
     * and still returns false for this call, so the caller must ask again later.
     */
    public boolean hasInterstitialAd() {
        boolean result = false;
        if (mController != null && mReady) {
            result = true;
        } else {
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(AresAdSdk.getInstance().getActivity(), true);
                }
            });
        }
        return result;
    }

    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    public void loadAd(Activity activity) {
        loadAd(activity, false);
    }

    public void loadAd(Activity activity, boolean isCache) {
        LogUtils.d(TAG, "isCache:" + isCache);
        // AND keeps false sticky while a show request is pending. Example: loadAd(a, false) sets
        // false; a posted loadAd(a, true) then gives true && false = false, so onReadyAd still
        // shows the ad.
        mCache = isCache && mCache;
        // When an ad is already loaded, a non-cache call shows it at once and a cache call does
        // nothing. Otherwise a new load starts, and mCache at onReadyAd time decides whether it
        // shows.
        if (mReady) {
            if (!isCache) {
                showAd();
            }
        } else {
            mProperties = new NGAInsertProperties(activity, mAppId, mInterstitialPosId, null);
            mProperties.setListener(mAdListener);
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            ngasdk.loadAd(mProperties);
        }
    }

    /**
     * Cancels and closes the held ad and drops readiness, so the next loadAd requests a new one.
     */
    public void destroyAd() {
        if (mController != null) {
            mController.cancelAd();
            mController.closeAd();
            mController = null;
        }
        mReady = false;
    }

    /**
     * Caching is restored before showing, so the next load is a preload unless a non-cache loadAd
     * asks again.
     */
    private void showAd() {
        mCache = true;
        if (mController != null) {
            mController.showAd();
        }
    }

    private void closeAd() {
        if (mController != null) {
            mController.cancelAd();
            mController.closeAd();
        }
        mReady = false;
    }

    private NGAInsertListener mAdListener = new NGAInsertListener() {

        @Override
        public void onShowAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD, 0,
                    "interstitial ad show.", AdType.INTERSTITIAL, mEventType, mIsReward);
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
        }

        @Override
        public void onRequestAd() {
            // A new request invalidates any earlier ready state until onReadyAd.
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, 0,
                    "interstitial ad request.", AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            mController = (NGAInsertController) t;
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD, 0,
                    "interstitial ad ready.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // mCache is false only after loadAd(activity) or loadAd(activity, false) left it
            // false, so the ad shows here; a preload waits for the next non-cache loadAd.
            if (!mCache) {
                showAd();
            }
        }

        @Override
        public void onCloseAd() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD, 0,
                    "interstitial ad close.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // destroyAd drops the used controller; the reload that follows is a cache load posted
            // with delay 1000, so the next ad is loaded without being shown.
            destroyAd();
            PluginTools.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     loadAd(AresAdSdk.getInstance().getActivity(), true);
                                 }
                             }
                    , 1000);
        }

        @Override
        public void onErrorAd(int code, String msg) {
            mReady = false;
            // Back to true, so a later successful preload is not shown unprompted.
            mCache = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD, 1402,
                    "interstitial ad error," + msg, AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public void onClickAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD, 0,
                    "interstitial ad click.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // The reward is tied to the click, not to the show, and is sent right after the click
            // callback.
            if (mIsReward) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ON_REWARD, 0,
                        "on interstitial ad click reward.", AdType.INTERSTITIAL, mEventType, mIsReward);
            }
        }
    };
}
