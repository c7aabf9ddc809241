/*
 * Base for senders that turn a typed value into a JSON request and deliver it. Subclasses supply
 * buildRequest and send. sendDirectly chains the two and passes the outcome to a callback that may
 * be null, logging failures first.
 */
package com.zeus.sdk.transport;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.tools.LogUtils;

public abstract class BaseSender<T> {
    private static final String TAG = BaseSender.class.getName();
    public abstract JSONObject buildRequest(Context context, T data);

    public abstract void send(Context context, JSONObject data, DataCallback callback);

    public void sendDirectly(Context context, T data, final DataCallback callback) {
        LogUtils.d(TAG, "send to server directly");
        // buildRequest runs before send is called; the wrapper lets callers pass a null callback
        // without each subclass checking for it.
        send(context, buildRequest(context, data), new DataCallback() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtils.d(TAG, "err:" + errCode + "  " + errMsg);
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

}
