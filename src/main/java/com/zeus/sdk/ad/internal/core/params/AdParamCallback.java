/*
 * Handles the server reply for one ad channel's params. A success with data writes the JSON to
 * AdPrefs under "ad_param_" plus the channel value. It also puts the built map into
 * AdParamManager.adParamCache, the same key and cache that getAdParams reads. A failure, or a
 * reply without data, changes nothing.
 */
package com.zeus.sdk.ad.internal.core.params;

import com.alibaba.fastjson.JSON;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.module.AdParam;
import com.zeus.sdk.ad.request.RequestCallback;
import com.zeus.sdk.ad.tool.AdPrefs;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.Map;

final class AdParamCallback implements RequestCallback {
    private AdParamManager manager;
    private AdChannel channel;

    AdParamCallback(AdParamManager adParamManager, AdChannel adChannel) {
        this.manager = adParamManager;
        this.channel = adChannel;
    }

    @Override
    public final void onLoadFailed(int code, String msg) {
        LogUtils.e(AdParamManager.TAG, "load ad params failed,code=" + code + ", msg=" + msg);
        CPDebugLogUtils.e("load ad params failed,code=" + code + ", msg=" + msg);
    }

    @Override
    public final void onLoadSuccess(Object obj) {
        AdParam adParam = (AdParam) obj;
        // A reply without data is ignored, so previously stored params stay in place.
        if (adParam != null && adParam.getData() != null) {
            String json = JSON.toJSON(adParam).toString();
            LogUtils.d(AdParamManager.TAG, "load ad params success:" + adParam.toString());
            CPDebugLogUtils.d("load ad params success:" + adParam.toString());
            AdPrefs.putString(PluginTools.getApplication(), "ad_param_" + this.channel.getValue(), json);
            Map<String, String> paramMap = AdParamManager.buildParamMap(adParam.getData());
            if (AdParamManager.adParamCache != null && paramMap != null) {
                // Replaces any earlier map for this channel, though extra params from config still
                // take priority in getAdParams.
                AdParamManager.adParamCache.put(this.channel, paramMap);
            }
        }
    }
}
