/*
 * Gathers this device's identifiers and build details into one JSON object and uploads it through
 * ServerApi. DeviceUtils and AppSignUtils return empty strings for identifiers they cannot read,
 * so those fields are sent empty and not left out.
 */
package com.zeus.core.device;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ServerApi;
import com.zeus.core.device2.AppSignUtils;
import com.zeus.core.device2.UuidManager;
import com.zeus.core.utils.DeviceUtils;

/**
 * 上报本机设备信息
 */
public class DeviceInfoReporter {

    public static void report() {
        Context context = ZeusSDK.getInstance().getContext();
        // Without an application context, nothing is collected or uploaded.
        if (context == null) {
            return;
        }
        JSONObject info = new JSONObject();
        info.put("deviceId", UuidManager.getUuid(context));
        info.put("androidId", DeviceUtils.getAndroidId(context));
        info.put("imei", DeviceUtils.getImei(context));
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("packageName", context.getPackageName());
        info.put("appSign", AppSignUtils.getAppSign(context));
        ServerApi.uploadDeviceInfo(info.toJSONString());
    }
}
