/*
 * Each construction registers another AnalyticsCallback with ChannelCallbackHelper, so every
 * channel ad event also reaches analytics.
 */
package com.zeus.sdk.ad.internal.core.analytics;

import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

/**
 * 广告统计：把渠道的广告回调转成统计事件（见AnalyticsCallback）
 */
public class AdAnalytics {
    static final String TAG = AdAnalytics.class.getName();

    public AdAnalytics() {
        ChannelCallbackHelper.getInstance().addAdCallbackListener(new AnalyticsCallback(this));
    }
}
