/*
 * Sends the SDK's server requests and turns their JSON replies into callback results. Each public
 * method looks up an endpoint URL by key through EntryManager, sends a GET or POST, and wraps the
 * caller's callback in an anonymous RequestCallback. That wrapper's onSuccess casts the raw body
 * to String and hands it to a local handleResponse. handleResponse parses the body with fastjson,
 * checks the Boolean "success" field, and reports "data" or "message" to the caller's callback.
 * Transport failures go straight through onFailed. Methods with no caller callback only log the
 * outcome, and an empty resolved URL means nothing is sent and no callback ever fires.
 */
package com.zeus.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.device2.AppSignUtils;
import com.zeus.core.device2.UuidManager;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.login.LoginResult;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static request methods; the only field is the log tag, so calls share no
 * state here beyond what EntryManager and ZeusCache keep.
 */
public final class ServerApi {
    private static final String TAG = ServerApi.class.getName();

    /**
     * POSTs the caller's JSON as the body to the "user_auth" endpoint. A reply with success true
     * passes its "data" object to onSuccess, even when that object is absent and therefore null. A
     * false or missing success gives onFailed(112, server message). Unparseable bodies give
     * onFailed(105, exception message). params must be non-null because it is serialized before
     * sending.
     */
    public static void requestUserAuth(final JSONObject params, final DataCallback<JSONObject> callback) {
        String url = EntryManager.resolveUrl("user_auth");
        // An empty or null URL from EntryManager skips the request entirely, and the callback is
        // never invoked, so callers cannot rely on always hearing back.
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, params.toJSONString(), new RequestCallback() {
                // Not an override: a helper on the anonymous class that is reached only through
                // onSuccess below.
                public void handleResponse(String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            // getBoolean returns null when the key is absent, so the null test
                            // makes a missing "success" count as failure; for example
                            // {"success":false,"message":"bad"} ends in onFailed(112, "bad").
                            if (success != null && success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (callback != null) {
                                    callback.onSuccess(data);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(112, jsonObject.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            // Reached when the body is not valid JSON; the callback is notified
                            // before the stack trace is logged.
                            if (callback != null) {
                                callback.onFailed(105, e.getMessage());
                            }
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                    }
                }

                // Request-level failures keep the status code and message EntryManager supplies,
                // so callers may see codes other than the ones this class uses.
                @Override
                public void onFailed(int statusCode, String message) {
                    if (callback != null) {
                        callback.onFailed(statusCode, message);
                    }
                }

                // Relies on EntryManager delivering the response body as a String; the cast sits
                // outside handleResponse's try block.
                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * GETs the "load_user_portrait" endpoint with no parameters. Unlike requestUserAuth, a
     * successful reply whose "data" is null is reported as onFailed(105, "data is null."). A
     * refused request gets the fixed text "request failed." with 112 instead of the server's
     * message. A null body is reported with 105 rather than 112.
     */
    public static void loadUserPortrait(final Callback<JSONObject> callback) {
        String url = EntryManager.resolveUrl("load_user_portrait");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.get(url, new RequestCallback() {
                public void handleResponse(String response) {
                    // The try covers the null check as well as parsing, so any exception in
                    // building the result ends as onFailed(105, exception message).
                    try {
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null) {
                                    if (callback != null) {
                                        callback.onSuccess(data);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(105, "data is null.");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(112, "request failed.");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(105, "response is null.");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                        if (callback != null) {
                            callback.onFailed(105, e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    if (callback != null) {
                        callback.onFailed(statusCode, message);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Conditional GET of the "load_zeus_entry" endpoint, using an If-None-Match header taken from
     * ZeusCache. The raw body string is passed to the caller's callback without any JSON parsing.
     * A null body becomes onFailed(105, "request failed."). Nothing in this class writes the
     * cached tag, so whatever stores it must use the same key derivation.
     */
    public static void loadZeusEntry(final RequestCallback callback) {
        String url = EntryManager.resolveUrl("load_zeus_entry");
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> headMap = new HashMap<>();
            // The cache key is the decimal text of the URL's int hashCode, so a hash of
            // -1894317263 gives the key "-1894317263"; changing the URL changes the key.
            String cache = ZeusCache.getInstance().getString(String.valueOf(url.hashCode()));
            // When no tag is cached the header is still sent, using the fixed value "abc" in place
            // of a real tag.
            headMap.put("If-None-Match", TextUtils.isEmpty(cache) ? "abc" : cache);
            EntryManager.getWithParams(url, headMap, new RequestCallback() {
                public void handleResponse(String response) {
                    if (response != null) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(105, "request failed.");
                        }
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    if (callback != null) {
                        callback.onFailed(statusCode, message);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    public static void uploadCrackInfo(String crackCode) {
        // Sends nothing at all when the network is unavailable, and there is no callback to report
        // that.
        if (InnerTools.isNetworkAvailable()) {
            // Needs AresSDK to hold an Application; the context is read before the try, so a
            // missing application is not caught here.
            Context context = AresSDK.getInstance().getApplication().getApplicationContext();
            try {
                // Collects the device UUID, Android ID, IMEI and app signature, and puts the
                // caller's crackCode under "extra". Any exception while gathering these is caught
                // and only logged.
                JSONObject params = new JSONObject();
                params.put("deviceId", UuidManager.getUuid(context));
                params.put("androidId", DeviceUtils.getAndroidId(context));
                params.put("imei", DeviceUtils.getImei(context));
                params.put("appSign", AppSignUtils.getAppSign(context));
                params.put("extra", crackCode);
                // The whole payload, including device identifiers, is written to the debug log.
                LogUtils.d(TAG, "info:" + params.toString());

                String url = EntryManager.resolveUrl("upload_crack_info");
                if (!TextUtils.isEmpty(url)) {
                    EntryManager.post(url, params.toJSONString(), new RequestCallback() {
                        // The reply affects only logging; the caller gets no result back.
                        public void handleResponse(String response) {
                            LogUtils.d(TAG, "upload info response." + response);
                            if (response != null) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                if (jsonObject.getBoolean("success")) {
                                    LogUtils.d(TAG, "upload info success.");
                                } else {
                                    LogUtils.w(TAG, "upload info failed.");
                                }
                            }
                        }

                        @Override
                        public void onFailed(int statusCode, String message) {
                            LogUtils.w(TAG, "upload info failed.code=" + statusCode + ",msg=" + message);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((String) o);
                        }
                    });
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "JSONException", e);
            }
        }
    }

    /**
     * Unlike the other methods, the caller's callback is handed to EntryManager unwrapped, so it
     * receives the raw response object, and an empty URL is silently ignored.
     */
    public static void requestUrl(String url, RequestCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            EntryManager.get(url, callback);
        }
    }

    /**
     * POSTs with no body and the checksum appended as a query parameter. The checksum is not
     * URL-encoded, so it must already be query-safe. A success reply is turned into a LoginResult
     * built from "data". A refused login gives onFailed(104, server message). A null body gives
     * 112, and any exception while parsing or building the result gives 105.
     */
    public static void userLogin(String checksum, final DataCallback<LoginResult> callback) {
        String url = EntryManager.resolveUrl("user_login");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url + "?checksum=" + checksum, null, new RequestCallback() {
                public void handleResponse(String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);

                            Boolean success = jsonObject.getBoolean("success");
                            LogUtils.d(TAG, "Login result:" + success);
                            if (success != null && success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // If "data" is missing, the failure is thrown here and ends up in
                                // the catch as a 105 result.
                                LoginResult loginResult = LoginResult.fromJson(data);
                                // The token is copied from "data" explicitly after fromJson, so it
                                // is set even if fromJson does not fill it.
                                loginResult.token = data.getString("token");
                                if (callback != null) {
                                    callback.onSuccess(loginResult);
                                }
                            } else {
                                String msg = jsonObject.getString("message");
                                LogUtils.e(TAG, "Fail:" + msg);
                                if (callback != null) {
                                    callback.onFailed(104, msg);
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailed(105, e.getMessage());
                            }
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    if (callback != null) {
                        callback.onFailed(statusCode, message);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Redeems a code through a GET to "use_redeem_code". With no network it fails at once with
     * code 110 and a localized message, without sending anything. On success, the server's
     * "message" text is passed to onSuccess rather than any data object; a false result gives
     * onFailed(1102, message).
     */
    public static void useRedeemCode(String code, String extra, final DataCallback<String> callback) {
        // 网络判断
        if (!InnerTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "use CDKEY,but network unavailable");
            if (callback != null) {
                String message = "兑换码使用失败，网络错误，请检查网络网络连接";
                callback.onFailed(110, message);
            }
        } else {
            // URLEncoder.encode rejects null, so a null or empty extra is replaced by the empty
            // string, giving "&extra=" in the query.
            if (TextUtils.isEmpty(extra)) {
                extra = "";
            }
            String url = EntryManager.resolveUrl("use_redeem_code");
            if (!TextUtils.isEmpty(url)) {
                try {
                    // Both values are form-encoded as UTF-8; for example, code "AB 12&x" becomes
                    // "AB+12%26x", so spaces and ampersands cannot break the query.
                    url = url + "?code=" + URLEncoder.encode(code, "utf-8") + "&extra=" + URLEncoder.encode(extra, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                EntryManager.get(url, new RequestCallback() {
                    public void handleResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(response);
                                Boolean success = jsonObject.getBoolean("success");
                                String errorMsg = jsonObject.getString("message");
                                LogUtils.i(TAG, "Use redemptionCode," + success + "  " + errorMsg);
                                // The callback test wraps both branches, so with a null callback
                                // the reply is only logged.
                                if (callback != null) {

                                    if (success) {
                                        callback.onSuccess(errorMsg);
                                    } else {
                                        callback.onFailed(1102, errorMsg);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.e(TAG, "JSONException", e);
                                if (callback != null) {
                                    // Parse errors carry a localized prefix before the exception
                                    // text, unlike the bare exception message used elsewhere.
                                    String message = "数据异常:" + e.getMessage();
                                    callback.onFailed(105, message);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(112, "response is null.");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (callback != null) {
                            callback.onFailed(statusCode, message);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((String) o);
                    }
                });
            }
        }
    }

    /**
     * POSTs the payment log JSON. A success is reported as the string "true". A refusal is
     * reported as onFailed(112, "result=false"), or "result=null" when the field is missing. The
     * callback is a raw DataCallback, so any value type is accepted.
     */
    public static void uploadPayLog(JSONObject params, final DataCallback callback) {
        String url = EntryManager.resolveUrl("upload_pay_log");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, params.toJSONString(), new RequestCallback() {
                public void handleResponse(String response) {
                    if (response != null) {
                        // Serializing a String with fastjson yields a quoted and escaped JSON
                        // string literal, so the log shows the body in quotes.
                        LogUtils.d(TAG, "upload pay log response:" + JSON.toJSONString(response));
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                if (callback != null) {
                                    callback.onSuccess(success + "");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(112, "result=" + success);
                                }
                            }
                            // Logged only after the callback has run, so an exception thrown by
                            // the callback skips this log line and falls into the catch.
                            LogUtils.d(TAG, "upload pay log result:" + success);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailed(105, e.getMessage());
                            }
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    } else if (callback != null) {
                        callback.onFailed(112, "response is null.");
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    if (callback != null) {
                        callback.onFailed(statusCode, message);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * params is sent as the request body exactly as given, already serialized. The result is only
     * logged and the caller gets nothing back.
     */
    public static void uploadDeviceInfo(String params) {
        String url = EntryManager.resolveUrl("upload_device_info");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, params, new RequestCallback() {
                public void handleResponse(String response) {
                    try {
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            LogUtils.d(TAG, "Upload device info result:" + success);
                        } else {
                            LogUtils.e(TAG, "Upload device info failed,response is null.");
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    LogUtils.w(TAG, "Upload device info failed.code=" + statusCode + ",msg=" + message);
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * 请求链接
     *
     * @param url
     */
    public static void requestUrlQuietly(String url, RequestCallback callback) {
        // In this code it behaves identically to requestUrl: a plain GET with the caller's
        // callback passed through unwrapped.
        if (!TextUtils.isEmpty(url)) {
            EntryManager.get(url, callback);
        }
    }

    /**
     * 查询订单支付结果
     *
     * @param orderId  订单号
     * @param callback 结果回调
     */
    public static void checkPayResult(String orderId, final DataCallback<String> callback) {
        // Queries the "check_pay_result" endpoint for one order, with the order ID UTF-8
        // URL-encoded into the query string. A confirmed result passes the server's "message" to
        // onSuccess. Anything else gives onFailed(112, message). A null body gives 105, and parse
        // errors give 105 with the fixed text "data error." rather than the exception message.
        String url = EntryManager.resolveUrl("check_pay_result");
        if (!TextUtils.isEmpty(url)) {
            try {
                url = url + "?orderId=" + URLEncoder.encode(orderId, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            EntryManager.get(url, new RequestCallback() {
                public void handleResponse(String response) {
                    try {
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            String errorMsg = jsonObject.getString("message");
                            if (success != null && success) {
                                if (callback != null) {
                                    callback.onSuccess(errorMsg);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(112, errorMsg);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(105, "response is null.");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                        if (callback != null) {
                            callback.onFailed(105, "data error.");
                        }
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    if (callback != null) {
                        callback.onFailed(statusCode, message);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Same reply handling as uploadPayLog, posted to "upload_pay_result": "true" on success, and
     * "result=" plus the field value with code 112 otherwise.
     */
    public static void uploadPayResult(final JSONObject params, final DataCallback callback) {
        String url = EntryManager.resolveUrl("upload_pay_result");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, params.toJSONString(), new RequestCallback() {
                public void handleResponse(String response) {
                    try {
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                if (callback != null) {
                                    callback.onSuccess(success + "");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(112, "result=" + success);
                                }
                            }
                            LogUtils.d(TAG, "upload pay result:" + success);
                        } else if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFailed(105, e.getMessage());
                        }
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    if (callback != null) {
                        callback.onFailed(statusCode, message);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Also skips the request when params is empty, unlike uploadDeviceInfo; the result is only
     * logged.
     */
    public static void uploadLocationInfo(String params) {
        String url = EntryManager.resolveUrl("upload_location_info");
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
            EntryManager.post(url, params, new RequestCallback() {
                public void handleResponse(String response) {
                    try {
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            LogUtils.d(TAG, "Upload location info result:" + success);
                        } else {
                            LogUtils.e(TAG, "Upload location info failed,response is null.");
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    LogUtils.w(TAG, "Upload location info failed.code=" + statusCode + ",msg=" + message);
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * Same reply handling as uploadPayResult, posted to the "upload_pay_event" endpoint.
     */
    public static void uploadPayEvent(final JSONObject params, final DataCallback callback) {
        String url = EntryManager.resolveUrl("upload_pay_event");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, params.toJSONString(), new RequestCallback() {
                public void handleResponse(String response) {
                    try {
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                if (callback != null) {
                                    callback.onSuccess(success + "");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(112, "result=" + success);
                                }
                            }
                            LogUtils.d(TAG, "upload pay event result:" + success);
                        } else if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFailed(105, e.getMessage());
                        }
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    if (callback != null) {
                        callback.onFailed(statusCode, message);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    public static void uploadAppInfoZip(String params) {
        String url = EntryManager.resolveUrl("upload_app_info_zip");
        // An empty payload is never sent, so no header map is built for it.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
            Map<String, String> headerMap = new HashMap<>();
            // The header declares the body as gzip-encoded; this method passes params on unchanged
            // as a String and does no compression itself.
            headerMap.put("Content-Encoding", "gzip");
            EntryManager.postWithParams(url, params, headerMap, new RequestCallback() {
                public void handleResponse(String response) {
                    try {
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            LogUtils.d(TAG, "Upload app info result:" + success);
                        } else {
                            LogUtils.e(TAG, "Upload app info failed,response is null.");
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    LogUtils.w(TAG, "Upload app info failed.code=" + statusCode + ",msg=" + message);
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }

    /**
     * POSTs order parameters to "payment_order" and expects "data" to be a plain string order ID,
     * which goes to onSuccess. A refusal uses code 105 with the server's message, where most
     * methods here use 112. A null body still gives 112.
     */
    public static void createPaymentOrder(JSONObject params, final DataCallback<String> callback) {
        String url = EntryManager.resolveUrl("payment_order");
        if (!TextUtils.isEmpty(url)) {
            EntryManager.post(url, params.toJSONString(), new RequestCallback() {
                public void handleResponse(String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            Boolean success = jsonObject.getBoolean("success");
                            if (success != null && success) {
                                // getString returns the value as text, so a non-string "data" such
                                // as a number is passed on as its text form.
                                String orderId = jsonObject.getString("data");
                                if (callback != null) {
                                    callback.onSuccess(orderId);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(105, jsonObject.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailed(105, e.getMessage());
                            }
                            LogUtils.e(TAG, "JSONException", e);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(112, "response is null.");
                        }
                    }
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    if (callback != null) {
                        callback.onFailed(statusCode, message);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }
            });
        }
    }
}
