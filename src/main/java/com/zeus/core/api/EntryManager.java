/*
 * Resolves named service entries to full URLs and sends Volley HTTP requests whose outcomes are
 * passed to a RequestCallback. init cancels pending requests, reinitialises RequestManager and
 * then reloads the entry table from the server. The table is a static map filled by parseEntries,
 * both from the server response and, lazily inside resolveUrl, from the copy saved in ZeusCache.
 * resolveUrl prefers a "_v2" entry, then "_v1", then the SDK host resolver, and buildUrl turns
 * relative endpoints into https URLs.
 */
package com.zeus.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.core.internal.api.model.EntryItem;
import com.zeus.core.internal.crypto.CryptoHelper;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.sdk.config.HostResolver;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络入口管理类
 */
public final class EntryManager {
    private static final String TAG = EntryManager.class.getName();
    /**
     * Keyed by item name plus "_" plus version, so an item named "login" with version "v2" is
     * stored as "login_v2". Shared by resolveUrl, refreshEntries and parseEntries.
     */
    private static Map<String, EntryItem> entries = new HashMap<>();

    /**
     * 根据入口名称解析服务器地址
     *
     * @param entryName 入口名称
     */
    public static String resolveUrl(String entryName) {
        String url;
        if (!TextUtils.isEmpty(entryName)) {
            // Cached data is read only while the map is empty, for example before the server
            // response from init arrives or after that load failed.
            if (entries.size() == 0) {
                // 先从缓存中读取数据
                String entryData = ZeusCache.getInstance().getString(
                        "core_entry_data");
                if (!TextUtils.isEmpty(entryData)) {
                    parseEntries(entryData);
                }
            }

            // Still empty when the cache is missing or parsed to nothing, and then only the SDK
            // resolver is used.
            if (entries.size() != 0) {
                // v2 -> v1 -> sdk default
                EntryItem item = entries.get(entryName + "_v2");
                if (item == null) {
                    item = entries.get(entryName + "_v1");
                }
                if (item != null) {
                    String endpoint = item.getUrl();
                    // An entry with an empty url counts as missing and falls back to the SDK
                    // resolver.
                    if (!TextUtils.isEmpty(endpoint)) {
                        url = buildUrl(endpoint);
                    } else {
                        url = resolveFromSdk(entryName);
                    }
                } else {
                    url = resolveFromSdk(entryName);
                }
            } else {
                url = resolveFromSdk(entryName);
            }
        } else {
            // A null or empty name yields "" rather than null.
            url = "";
        }
        return url;
    }

    /**
     * 初始化
     *
     * @param context 上下文对象
     */
    public static void init(Context context) {
        // Pending requests are cancelled before RequestManager is reinitialised, and the entry
        // refresh is queued only after that.
        RequestManager.getInstance().cancelAll();
        RequestManager.getInstance().init(context);
        refreshEntries();
    }

    /**
     * Get请求
     *
     * @param url      请求地址
     * @param callback 回调
     */
    public static void get(String url, RequestCallback callback) {
        getWithParams(url, null, callback);
    }

    /**
     * Post请求
     *
     * @param url      请求地址
     * @param body     正文
     * @param callback 回调
     */
    public static void post(String url, String body, RequestCallback callback) {
        postWithParams(url, body, null, callback);
    }

    /**
     * @param url      请求地址
     * @param body     正文
     * @param params   参数
     * @param callback 回调
     */
    public static void postWithParams(
            String url,
            String body,
            Map<String, String> params,
            RequestCallback callback) {
        request(Request.Method.POST, url, body, params, callback);
    }

    /**
     * @param url      请求地址
     * @param params   参数
     * @param callback 回调
     */
    public static void getWithParams(
            String url,
            Map<String, String> params,
            RequestCallback callback) {
        request(Request.Method.GET, url, null, params, callback);
    }

    private static void request(
            final int method,
            final String url,
            final String body,
            final Map<String, String> params,
            final RequestCallback callback) {
        HttpRequest request = new HttpRequest(method, url, body, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is reported as failure -1. An exception thrown inside onSuccess is
                // reported as failure -2, so one request can reach both onSuccess and onFailed.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        if (null != callback) {
                            callback.onSuccess(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != callback) {
                            callback.onFailed(-2,
                                    "request failed:" + e.getMessage());
                        }
                    }
                } else if (null != callback) {
                    callback.onFailed(-1,
                            "response is null.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != callback) {
                    NetworkResponse networkResponse = error.networkResponse;
                    // Stays -1 when there is no HTTP response, such as a timeout; otherwise it is
                    // the HTTP status code.
                    int errorCode = -1;
                    if (null != networkResponse) {
                        errorCode = networkResponse.statusCode;
                    }
                    callback.onFailed(errorCode,
                            "onErrorResponse,url=" + url + ",msg=" + error.getMessage());
                }
            }
        });
        // Asynchronous: the listeners above run later, when the request completes.
        RequestManager.getInstance().add(request);
    }

    private static void refreshEntries() {
        // While the map is empty, resolveUrl falls back to the cached copy until the server
        // response arrives.
        entries.clear();
        ServerApi.loadZeusEntry(new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                cacheEntries((String) data);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                LogUtils.w(TAG, "Load entry failed:code=" + errCode + ",msg=" + msg);
            }

            private void cacheEntries(String content) {
                // Cleared again because resolveUrl may have filled the map from the cache while
                // the request was in flight.
                entries.clear();
                parseEntries(content);

                // The raw server string is cached before decryption, which is why the cache path
                // also goes through parseEntries and its decryption.
                ZeusCache.getInstance().saveString("core_entry_data", content);
            }
        });
    }

    private static void parseEntries(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Both server and cached content are decrypted before being parsed as a JSON array.
        content = CryptoHelper.decryptEntries(content);
        JSONArray array = JSON.parseArray(content);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                EntryItem item = EntryItem.fromJson(array.getJSONObject(i));
                if (item != null) {
                    // A later item with the same name and version replaces the earlier one.
                    entries.put(item.getName() + "_" + item.getVersion(), item);
                }
            }
        }
    }

    private static String resolveFromSdk(String entryName) {
        String host = HostResolver.resolve(entryName);
        if (!TextUtils.isEmpty(host)) {
            return buildUrl(host);
        } else {
            // Empty when neither an entry nor the SDK knows a host for this name.
            return "";
        }
    }

    private static String buildUrl(String endpoint) {
        String url = endpoint;
        if (!endpoint.startsWith("http")) {
            url = "https://";
            String defaultHost = HostResolver.getDefaultHost();
            url += TextUtils.isEmpty(defaultHost) ? ("z.service.example") : defaultHost;
            url += endpoint;
        }
        return url;
    }
}
