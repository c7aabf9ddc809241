/*
 * Picks the newest last-known fix across the enabled location providers and uploads its latitude,
 * longitude and time through ServerApi. No new location request is made. Nothing is sent when no
 * provider has a cached fix, or when permission is missing before any fix is found.
 */
package com.zeus.core.location;

import android.content.Context;
import android.location.Location;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ServerApi;
import com.zeus.sdk.tools.LogUtils;

/**
 * 上报最近一次已知的位置
 */
public class LocationManager {
    private static final String TAG = LocationManager.class.getName();

    public static void refresh() {
        Context context = ZeusSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        Location last = null;
        try {
            android.location.LocationManager lm =
                    (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, and the fix with the largest time
            // wins. For example, a gps fix at 2000 ms beats a network fix at 1500 ms.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            LogUtils.w(TAG, "no location permission.");
        }
        if (last != null) {
            JSONObject info = new JSONObject();
            info.put("latitude", last.getLatitude());
            info.put("longitude", last.getLongitude());
            info.put("time", last.getTime());
            ServerApi.uploadLocationInfo(info.toJSONString());
        }
    }
}
