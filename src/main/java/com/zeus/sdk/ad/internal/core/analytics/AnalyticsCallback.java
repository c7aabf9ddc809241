/*
 * Turns ad lifecycle callbacks into analytics events, reporting only request, show and click
 * callbacks that come from a real channel. The callback type becomes the event key, and the
 * channel picks both the event name and a value prefix. The ad type plus the caller's string
 * complete the value, which is sent once through AresAnalyticsAgent.onEventValue with a count of
 * 1. Every other callback type, and a null or NONE channel, is dropped with no event.
 */
package com.zeus.sdk.ad.internal.core.analytics;

import android.text.TextUtils;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdCallbackListener;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

final class AnalyticsCallback implements AdCallbackListener {
    private AdAnalytics owner;

    AnalyticsCallback(AdAnalytics adAnalytics) {
        this.owner = adAnalytics;
    }

    @Override
    public final void reportAdEvent(AdChannel adChannel, AdType adType, AdCallbackType adCallbackType, String str) {
        // Only the three reportable callback types enter the body; every other type falls to the
        // default and returns with no event.
        switch (adCallbackType) {
            case REQUEST_AD:
            case SHOW_AD:
            case CLICK_AD:
                // A null or NONE channel has no event name, so it is skipped before any string is
                // built.
                if (adChannel != null && adChannel != AdChannel.NONE) {
                    String str3;
                    StringBuilder stringBuilder = new StringBuilder();
                    String str4 = "";
                    // This inner switch only ever sees the three outer cases, so stringBuilder
                    // always ends up non-empty here.
                    switch (adCallbackType) {
                        case REQUEST_AD:
                            stringBuilder.append("Request");
                            break;
                        case SHOW_AD:
                            stringBuilder.append("Show");
                            break;
                        case CLICK_AD:
                            stringBuilder.append("Click");
                            break;
                    }
                    StringBuilder stringBuilder2 = new StringBuilder();
                    // Sets both the event name (str3) and the value prefix. HERMES_AD goes under a
                    // separate event name with no prefix, so its value starts straight with the
                    // ad-type word, e.g. "Splash_home".
                    switch (adChannel) {
                        case GDT_AD:
                            str3 = "Channel_Ad_Analytics";
                            stringBuilder2.append("GDT_");
                            break;
                        case SHENQI_AD:
                            str3 = "Channel_Ad_Analytics";
                            stringBuilder2.append("SHENQI_");
                            break;
                        case M4399_AD:
                            str3 = "Channel_Ad_Analytics";
                            stringBuilder2.append("M4399_");
                            break;
                        case OPPO_AD:
                            str3 = "Channel_Ad_Analytics";
                            stringBuilder2.append("OPPO_");
                            break;
                        case VIVO_AD:
                            str3 = "Channel_Ad_Analytics";
                            stringBuilder2.append("VIVO_");
                            break;
                        case XIAOMI_AD:
                            str3 = "Channel_Ad_Analytics";
                            stringBuilder2.append("MI_");
                            break;
                        case TT_AD:
                            str3 = "Channel_Ad_Analytics";
                            stringBuilder2.append("TT_");
                            break;
                        case HERMES_AD:
                            str3 = "Self_Ad_Analytics";
                            break;
                        // Any channel not listed leaves str3 null, which the later isEmpty check
                        // turns into no report.
                        default:
                            str3 = null;
                            break;
                    }
                    // An ad type not listed adds nothing, so the value then holds just the prefix,
                    // the underscore and str.
                    switch (adType) {
                        case SPLASH:
                            stringBuilder2.append("Splash");
                            break;
                        case BANNER:
                            stringBuilder2.append("Banner");
                            break;
                        case INTERSTITIAL:
                            stringBuilder2.append("Interstitial");
                            break;
                        case VIDEO:
                            stringBuilder2.append("Video");
                            break;
                        case NATIVE:
                            stringBuilder2.append("Native");
                            break;
                        case NATIVE_ICON:
                            stringBuilder2.append("NativeIcon");
                            break;
                        case NATIVE_SPLASH:
                            stringBuilder2.append("NativeSplash");
                            break;
                        case NATIVE_INTERSTITIAL:
                            stringBuilder2.append("NativeInterstitial");
                            break;
                        case NATIVE_BANNER:
                            stringBuilder2.append("NativeBanner");
                            break;
                        case EXIT:
                            stringBuilder2.append("Exit");
                            break;
                    }
                    // The underscore is always appended, so stringBuilder2 is never empty and its
                    // check below never blocks a report. A null str leaves a trailing underscore,
                    // e.g. "GDT_Banner_".
                    StringBuilder stringBuilder3 = stringBuilder2.append("_");
                    if (str != null) {
                        str4 = str;
                    }
                    stringBuilder3.append(str4);
                    // On this path the event name is the only test that can fail, because both
                    // builders are always non-empty by now.
                    if (!TextUtils.isEmpty(str3) && !TextUtils.isEmpty(stringBuilder.toString()) && !TextUtils.isEmpty(stringBuilder2.toString())) {
                        // A one-entry map keyed by the action word, so each event carries exactly
                        // one action.
                        Map hashMap = new HashMap(1);
                        hashMap.put(stringBuilder.toString(), stringBuilder2.toString());
                        LogUtils.d(AdAnalytics.TAG, "ad analytics:" + str3 + "," + stringBuilder + "," + stringBuilder2);
                        CPDebugLogUtils.d("ad analytics:" + str3 + "," + stringBuilder + "," + stringBuilder2);
                        // Each call counts one occurrence; nothing is batched or deduplicated
                        // here.
                        AresAnalyticsAgent.onEventValue(str3, hashMap, 1);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
