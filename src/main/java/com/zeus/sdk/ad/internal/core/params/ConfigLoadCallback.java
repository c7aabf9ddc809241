/*
 * Receives the result of an ad config request. A failure is only logged. A success stores the
 * AdConfig on the owning AdConfigStore and writes its JSON form to preferences under "ad_config".
 */
package com.zeus.sdk.ad.internal.core.params;

import com.alibaba.fastjson.JSON;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.request.RequestCallback;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

class ConfigLoadCallback implements RequestCallback {
    private AdConfigStore owner;

    ConfigLoadCallback(AdConfigStore adConfigStore) {
        this.owner = adConfigStore;
    }

    @Override
    public final void onLoadFailed(int code, String msg) {
        // The store keeps whatever config it already had, and nothing is retried here.
        LogUtils.e(AdConfigStore.TAG, "load ad config failed,code=" + code + ", msg=" + msg);
        CPDebugLogUtils.e("load ad config failed, code=" + code + ", msg=" + msg);
    }

    @Override
    public final void onLoadSuccess(Object obj) {
        AdConfig adConfig = (AdConfig) obj;
        // The field is set before the JSON conversion and the save, so the in-memory config is
        // replaced first.
        this.owner.adConfig = adConfig;
        String json = JSON.toJSON(adConfig).toString();
        LogUtils.d(AdConfigStore.TAG, "load ad config success:" + json);
        CPDebugLogUtils.d("load ad config success:" + json);
        PluginTools.saveToPref("ad_config", json);
    }
}
