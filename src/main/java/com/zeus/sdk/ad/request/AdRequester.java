/*
 * Fetches a URL through EntryManager.get and parses the response body with fastjson into the
 * requested class. It reports the object, or a code and message, to a RequestCallback. The
 * one-argument overload fixes the class to AdParam.
 */
package com.zeus.sdk.ad.request;

import com.alibaba.fastjson.JSON;
import com.zeus.core.api.EntryManager;
import com.zeus.sdk.ad.module.AdParam;

/**
 * 广告请求：GET后把JSON解析为回调所需的类型
 */
public class AdRequester {

    /**
     * 请求广告参数，回调得到{@link AdParam}
     */
    public static void load(String url, RequestCallback callback) {
        load(url, AdParam.class, callback);
    }

    public static void load(String url, final Class<?> type, final RequestCallback callback) {
        EntryManager.get(url, new com.zeus.core.callback.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                Object result;
                try {
                    // The body is cast to String. A non-string body and bad JSON both land in the
                    // catch and report code -2.
                    result = JSON.parseObject((String) data, type);
                } catch (Exception e) {
                    callback.onLoadFailed(-2, "parse failed:" + e.getMessage());
                    return;
                }
                // Called outside the try, so an exception thrown inside the callback is not
                // reported as a parse failure.
                callback.onLoadSuccess(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onLoadFailed(code, msg);
            }
        });
    }
}
