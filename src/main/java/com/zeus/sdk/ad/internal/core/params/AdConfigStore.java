/*
 * Holds the ad config. The constructor first restores the JSON saved under "ad_config". Then, if a
 * "load_ad_config" URL is configured, it requests a fresh copy with the app key and channel as
 * query parameters, and ConfigLoadCallback receives the result together with this store. A missing
 * or unparsable saved config leaves adConfig null until something sets it.
 */
package com.zeus.sdk.ad.internal.core.params;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.request.AdRequester;
import com.zeus.sdk.ad.tool.AdPrefs;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

/**
 * 广告配置：先读取保存的配置，再向服务器请求新配置（结果见ConfigLoadCallback）
 */
public class AdConfigStore {
    static final String TAG = AdConfigStore.class.getName();
    AdConfig adConfig;

    public AdConfigStore() {
        String saved = AdPrefs.getString(PluginTools.getApplication(), "ad_config");
        if (!TextUtils.isEmpty(saved)) {
            // A corrupt saved string is only logged, so construction still goes on to the network
            // request.
            try {
                adConfig = JSON.parseObject(saved, AdConfig.class);
            } catch (Exception e) {
                LogUtils.e(TAG, "saved ad config error:" + e);
            }
        }
        String url = RequestProxy.getUrlByKey("load_ad_config");
        if (!TextUtils.isEmpty(url)) {
            AdRequester.load(url + "?appKey=" + PluginTools.getAresAppKey() + "&channel=" + PluginTools.getChannel(),
                    AdConfig.class, new ConfigLoadCallback(this));
        }
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }
}
