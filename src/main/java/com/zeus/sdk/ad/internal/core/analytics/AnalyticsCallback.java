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
    public final void reportAdEvent(AdChannel adChannel, AdType adType, AdCallbackType adCallbackType, String eventType) {
        // Only the three reportable callback types enter the body; every other type falls to the
        // default and returns with no event.
        switch (adCallbackType) {
            case REQUEST_AD:
            case SHOW_AD:
            case CLICK_AD:
                // A null or NONE channel has no event name, so it is skipped before any string is
                // built.
                if (adChannel != null && adChannel != AdChannel.NONE) {
                    String eventName;
                    StringBuilder action = new StringBuilder();
                    // This inner switch only ever sees the three outer cases, so action always
                    // ends up non-empty here.
                    switch (adCallbackType) {
                        case REQUEST_AD:
                            action.append("Request");
                            break;
                        case SHOW_AD:
                            action.append("Show");
                            break;
                        case CLICK_AD:
                            action.append("Click");
                            break;
                    }
                    StringBuilder value = new StringBuilder();
                    // Sets both the event name and the value prefix. HERMES_AD goes under a
                    // separate event name with no prefix, so its value starts straight with the
                    // ad-type word, e.g. "Splash_home".
                    switch (adChannel) {
                        case GDT_AD:
                            eventName = "Channel_Ad_Analytics";
                            value.append("GDT_");
                            break;
                        case SHENQI_AD:
                            eventName = "Channel_Ad_Analytics";
                            value.append("SHENQI_");
                            break;
                        case M4399_AD:
                            eventName = "Channel_Ad_Analytics";
                            value.append("M4399_");
                            break;
                        case OPPO_AD:
                            eventName = "Channel_Ad_Analytics";
                            value.append("OPPO_");
                            break;
                        case VIVO_AD:
                            eventName = "Channel_Ad_Analytics";
                            value.append("VIVO_");
                            break;
                        case XIAOMI_AD:
                            eventName = "Channel_Ad_Analytics";
                            value.append("MI_");
                            break;
                        case TT_AD:
                            eventName = "Channel_Ad_Analytics";
                            value.append("TT_");
                            break;
                        case HERMES_AD:
                            eventName = "Self_Ad_Analytics";
                            break;
                        // Any channel not listed leaves eventName null, which the later isEmpty
                        // check turns into no report.
                        default:
                            eventName = null;
                            break;
                    }
                    // An ad type not listed adds nothing, so the value then holds just the prefix,
                    // the underscore and eventType.
                    switch (adType) {
                        case SPLASH:
                            value.append("Splash");
                            break;
                        case BANNER:
                            value.append("Banner");
                            break;
                        case INTERSTITIAL:
                            value.append("Interstitial");
                            break;
                        case VIDEO:
                            value.append("Video");
                            break;
                        case NATIVE:
                            value.append("Native");
                            break;
                        case NATIVE_ICON:
                            value.append("NativeIcon");
                            break;
                        case NATIVE_SPLASH:
                            value.append("NativeSplash");
                            break;
                        case NATIVE_INTERSTITIAL:
                            value.append("NativeInterstitial");
                            break;
                        case NATIVE_BANNER:
                            value.append("NativeBanner");
                            break;
                        case EXIT:
                            value.append("Exit");
                            break;
                    }
                    // The underscore is always appended, so value is never empty and its check
                    // below never blocks a report. A null eventType leaves a trailing underscore,
                    // e.g. "GDT_Banner_".
                    value.append("_");
                    if (eventType != null) {
                        value.append(eventType);
                    }
                    // On this path the event name is the only test that can fail, because both
                    // builders are always non-empty by now.
                    if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(action.toString()) && !TextUtils.isEmpty(value.toString())) {
                        // A one-entry map keyed by the action word, so each event carries exactly
                        // one action.
                        Map<String, String> attributes = new HashMap<>(1);
                        attributes.put(action.toString(), value.toString());
                        LogUtils.d(AdAnalytics.TAG, "ad analytics:" + eventName + "," + action + "," + value);
                        CPDebugLogUtils.d("ad analytics:" + eventName + "," + action + "," + value);
                        // Each call counts one occurrence; nothing is batched or deduplicated
                        // here.
                        AresAnalyticsAgent.onEventValue(eventName, attributes, 1);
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
