/*
 * Resolves one ad channel's IDs as a flat string map: app ID, position IDs for splash, banner,
 * interstitial, video and native, plus the splash title and description. getAdParams tries three
 * sources in turn: extra params from the ZeusConfig key "extra_ad_params" for the current
 * distribution channel, then the in-memory adParamCache, then JSON saved in AdPrefs.
 * requestAdParams fetches fresh params, and its AdParamCallback writes both the prefs entry and
 * adParamCache, so later getAdParams calls see them. Both caches are static and shared by every
 * instance.
 */
package com.zeus.sdk.ad.internal.core.params;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.module.AdParam;
import com.zeus.sdk.ad.module.ExtraAdParam;
import com.zeus.sdk.ad.request.AdRequester;
import com.zeus.sdk.ad.tool.AdPrefs;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdParamManager {
    static final String TAG = AdParamManager.class.getName();
    /**
     * Filled from prefs on a cache miss and by AdParamCallback after a download; entries are
     * overwritten and never removed.
     */
    static Map<AdChannel, Map<String, String>> adParamCache = new HashMap<>(2);
    /**
     * Keyed by distribution channel name (with an "_" plus acid suffix when an acid is set), then
     * by ad channel; it is filled on first use.
     */
    private static Map<String, Map<AdChannel, Map<String, String>>> extraParamCache = new HashMap<>(1);

    /**
     * Returns null for a null or NONE channel and when no source has params. Extra params always
     * win over the cache and prefs, and they are not copied into adParamCache.
     */
    public static Map<String, String> getAdParams(AdChannel adChannel) {
        Map<String, String> map = null;
        if (!(adChannel == null || adChannel == AdChannel.NONE)) {
            Map<AdChannel, Map<String, String>> extraParams = getExtraParams();
            Map<String, String> cachedParams = extraParams != null ? extraParams.get(adChannel) : null;
            if (cachedParams == null && adParamCache != null) {
                cachedParams = adParamCache.get(adChannel);
            }
            // The prefs key is "ad_param_" plus the channel's value, the same key AdParamCallback
            // writes. A missing or empty string, or JSON with no data, leaves the result null and
            // caches nothing, so prefs are read again on the next call.
            if (cachedParams == null) {
                AdParam adParam;
                String key = "ad_param_" + adChannel.getValue();
                String json = AdPrefs.getString(PluginTools.getApplication(), key);
                if (!TextUtils.isEmpty(json)) {
                    adParam = JSON.parseObject(json, AdParam.class);
                } else {
                    adParam = null;
                }
                if (adParam != null) {
                    map = buildParamMap(adParam.getData());
                }
                if (!(adParamCache == null || map == null))
                    adParamCache.put(adChannel, map);
            } else {
                map = cachedParams;
            }
        }
        return map;
    }

    /**
     * Copies the Param getters into the fixed key names; a null getter value is stored as a null
     * entry, and a null param gives a null map.
     */
    static Map<String, String> buildParamMap(AdParam.Param param) {
        Map<String, String> paramMap;
        if (param != null) {
            paramMap = new HashMap<>();
            paramMap.put("adAppId", param.getCpAppId());
            paramMap.put("splashPosId", param.getSplashId());
            paramMap.put("splashAdTitle", param.getSplashTitle());
            paramMap.put("splashAdDesc", param.getSplashDesc());
            paramMap.put("bannerPosId", param.getBannerId());
            paramMap.put("interstitialPosId", param.getInterstitialId());
            paramMap.put("videoPosId", param.getVideoId());
            paramMap.put("nativePosId", param.getNativeId());
        } else {
            paramMap = null;
        }
        return paramMap;
    }

    private static Map<AdChannel, Map<String, String>> getExtraParams() {
        List<ExtraAdParam> extraParams;
        Map<AdChannel, Map<String, String>> channelParams;
        AdChannel adChannel;
        // Parsing happens only while the cache is empty, so a config with no usable entries is
        // parsed again on every call.
        if (extraParamCache.size() == 0) {
            String config = ZeusConfig.getInstance().getString("extra_ad_params");
            if (!TextUtils.isEmpty(config)) {
                try {
                    // Each ExtraAdParam names a distribution channel and lists Params, each naming
                    // an ad channel by string.
                    extraParams = JSON.parseArray(config, ExtraAdParam.class);
                    if (extraParams != null && extraParams.size() > 0) {
                        Iterator<ExtraAdParam> iterator = extraParams.iterator();
                        while (iterator.hasNext()) {
                            List<AdParam.Param> params;
                            ExtraAdParam extraAdParam = iterator.next();
                            if (extraAdParam != null) {
                                String channel = extraAdParam.getChannel();
                                if (!TextUtils.isEmpty(channel)) {
                                    // Merges with an earlier map for the same channel name, so
                                    // duplicate entries add up, and a later Param for the same ad
                                    // channel replaces the earlier one.
                                    channelParams = extraParamCache.get(channel);
                                    if (channelParams == null) {
                                        channelParams = new HashMap<>(1);
                                    }
                                    params = extraAdParam.getParams();
                                    if (params != null && params.size() > 0) {
                                        Iterator<AdParam.Param> paramIterator = params.iterator();
                                        while (paramIterator.hasNext()) {
                                            AdParam.Param param = paramIterator.next();
                                            String adChannelName = param.getAdChannel();
                                            if (!TextUtils.isEmpty(adChannelName)) {
                                                adChannel = AdChannel.getAdChannel(adChannelName);
                                                // Names that resolve to null or NONE are skipped.
                                                if (!(adChannel == null || adChannel == AdChannel.NONE)) {
                                                    Map<String, String> paramMap = buildParamMap(param);
                                                    if (paramMap != null) {
                                                        channelParams.put(adChannel, paramMap);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    extraParamCache.put(channel, channelParams);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; entries cached before it stay, and the
                    // lookup below still runs.
                    e.printStackTrace();
                }
            }
        }
        // The lookup key is the channel name, or "name_acid" when an acid is set. For example,
        // channel "abc" with acid "7" looks up "abc_7", so config entries must use that combined
        // form.
        String channelName = ZeusSDK.getInstance().getChannelName();
        if (!TextUtils.isEmpty(channelName)) {
            String acid = ZeusSDK.getInstance().getAcid();
            if (!TextUtils.isEmpty(acid)) {
                channelName = channelName + "_" + acid;
            }
        }
        return extraParamCache.get(channelName);
    }

    /**
     * Does nothing when packaging is needed, when the network is down, or for a null, NONE or
     * HERMES_AD channel. It returns at once, and the result arrives later through AdParamCallback.
     */
    public final void requestAdParams(AdChannel adChannel) {
        if (!PluginTools.isNeedPackage() && PluginTools.isNetworkAvailable() && adChannel != null && adChannel != AdChannel.NONE && adChannel != AdChannel.HERMES_AD) {
            LogUtils.d(TAG, "load " + PluginTools.getChannel() + " channel's " + adChannel + " ad params");
            String url = RequestProxy.getUrlByKey("load_ad_param");
            if (!TextUtils.isEmpty(url)) {
                // The query carries the app key, the distribution channel and the ad channel's
                // value. The callback keeps the ad channel so it can file the result under it.
                AdRequester.load(url + "?appKey=" + PluginTools.getAresAppKey() + "&channel=" + PluginTools.getChannel() + "&adChannel=" + adChannel.getValue(), new AdParamCallback(this, adChannel));
            }
        }
    }
}
