/*
 * Wraps the NGA banner SDK for one app id and banner position, drawing into a container supplied
 * by the caller. loadAd hides and empties the container, then hands fresh properties with the
 * shared listener to the SDK. The listener reports each SDK event through ChannelCallbackHelper,
 * tagged with the event type and reward flag from setParams. On ready it stores the controller and
 * shows it. Show and close are wrapped in runnables passed to PluginTools.post. setParams should
 * run before loadAd, because every callback reads those two fields when it fires.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

public class UCBannerAd {
    private String mAppId;
    private String mBannerPosId;
    /**
     * Set only by onReadyAd and cleared by destroyAd and onCloseAd; null means there is no banner
     * to show or close.
     */
    private NGABannerController mController;
    private NGABannerProperties mProperties;
    private NGASDK mNgasdk;
    private ViewGroup mContainer;
    /**
     * Passed unchanged in every channel callback; null until setParams runs.
     */
    private String mEventType;
    private boolean mIsReward;

    public UCBannerAd(Activity activity, String adAppId, String adBannerPosId, ViewGroup container) {
        init(activity, adAppId, adBannerPosId, container);
    }

    /**
     * Only stores the ids and container; no SDK call is made until loadAd.
     */
    private void init(Activity activity, String adAppId, String adBannerPosId, ViewGroup container) {
        mAppId = adAppId;
        mBannerPosId = adBannerPosId;
        mContainer = container;
    }

    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    public void loadAd(Activity activity) {
        // Hiding and clearing first keeps the previous banner's views off screen while the new
        // request runs; a null container is still handed to the properties.
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
            mContainer.removeAllViews();
        }
        // A new properties object per load, so each request carries the activity given to this
        // call.
        mProperties = new NGABannerProperties(activity, mAppId, mBannerPosId, mContainer);
        mProperties.setListener(mAdListener);
        mNgasdk = NGASDKFactory.getNGASDK();
        // If the SDK factory returns null, the load is skipped and no listener callback fires.
        if (mNgasdk != null && mProperties != null) {
            mNgasdk.loadAd(mProperties);
        }
    }

    /**
     * Setting the controller to null also stops a showAd runnable that is still pending from
     * showing a destroyed banner, because that runnable checks it.
     */
    public void destroyAd() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
            mContainer.removeAllViews();
        }
        if (mController != null) {
            mController.closeAd();
            mController = null;
        }
    }

    /**
     * The container becomes visible only if a controller still exists when the runnable runs, so a
     * destroy in between leaves it hidden.
     */
    private void showAd() {
        PluginTools.post(new Runnable() {
                             @Override
                             public void run() {
                                 if (mController != null) {
                                     mController.showAd();
                                     if (mContainer != null) {
                                         mContainer.setVisibility(View.VISIBLE);
                                     }
                                 }
                             }
                         }
        );
    }

    /**
     * Reads mController when the runnable runs; onCloseAd nulls it before calling here, so from
     * that path only the container is cleared.
     */
    private void closeAd() {
        PluginTools.post(new Runnable() {
                             @Override
                             public void run() {
                                 if (mContainer != null) {
                                     mContainer.setVisibility(View.GONE);
                                     mContainer.removeAllViews();
                                 }
                                 if (mController != null) {
                                     mController.closeAd();
                                 }
                             }
                         }
        );
    }

    private NGABannerListener mAdListener = new NGABannerListener() {
        @Override
        public void onRequestAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, 0,
                    "banner ad request.", AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD, 0,
                    "banner ad ready.", AdType.BANNER, mEventType, mIsReward);
            // Stored before showAd so the posted runnable sees this controller.
            mController = (NGABannerController) controller;
            showAd();
        }

        @Override
        public void onShowAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD, 0,
                    "banner ad show.", AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onCloseAd() {
            // Cleared before closeAd, so the posted runnable skips controller.closeAd and only
            // clears the view.
            mController = null;
            closeAd();
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD, 0,
                    "banner ad close.", AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onErrorAd(int code, String msg) {
            // The SDK's code is replaced by a fixed value; only msg is kept, appended to the text.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD, 1302,
                    "banner ad error," + msg, AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onClickAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD, 0,
                    "banner ad click.", AdType.BANNER, mEventType, mIsReward);
        }
    };
}
