/*
 * Sends one analytics event to the server entry named upload_event. buildRequest wraps the event
 * with the device UUID and the stored user id. send resolves the entry URL through EntryManager,
 * posts the JSON text and relays the result to the given callback. How the two overrides are
 * combined is decided by BaseSender.
 */
package com.zeus.core.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.EntryManager;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.device2.UuidManager;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.login.LoginStorage;
import com.zeus.sdk.transport.BaseSender;

/**
 * 把统计事件发送到服务器的upload_event入口
 */
class EventSender extends BaseSender<JSONObject> {

    @Override
    public JSONObject buildRequest(Context context, JSONObject event) {
        JSONObject request = new JSONObject();
        request.put("deviceId", UuidManager.getUuid(context));
        request.put("userId", LoginStorage.getUserId(context));
        request.put("event", event);
        return request;
    }

    @Override
    public void send(Context context, JSONObject data, final DataCallback callback) {
        String url = EntryManager.resolveUrl("upload_event");
        // When no upload_event URL resolves, nothing is posted and the callback receives code -1
        // with a message.
        if (TextUtils.isEmpty(url)) {
            callback.onFailed(-1, "no upload_event entry.");
            return;
        }
        // The request callback forwards success and failure to the DataCallback unchanged.
        EntryManager.post(url, data.toJSONString(), new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
