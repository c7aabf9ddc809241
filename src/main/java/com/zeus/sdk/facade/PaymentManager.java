/*
 * Client-side payment helpers that build requests, send them through ServerApi and pass server
 * replies to a caller's DataCallback. createOrder needs a saved login token; it assembles the
 * order fields, signs them with an MD5 of the URL-encoded sorted parameter string and posts the
 * order. fetchTokenByExtension exchanges an extension string for an AresToken. checkRedeemCode
 * checks a code's length before asking the server and reports its server results on the main
 * thread. checkPayCallback relays a payment check unchanged, and it, createOrder and
 * checkRedeemCode throw NullPointerException for a null callback.
 */
package com.zeus.sdk.facade;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.ServerApi;
import com.zeus.core.config.PackageUnlocker;
import com.zeus.core.device2.Md5Util;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.facade.pay.PayOrderResult;
import com.zeus.sdk.config.HostResolver;
import com.zeus.sdk.login.LoginStorage;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;
import com.zeus.sdk.tools.MapSignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PaymentManager {

    private static final String TAG = PaymentManager.class.getName();

    /********************************************PAYMENT START*****************************************************/

    public static void createOrder(final PayParams payParams, final DataCallback<PayOrderResult> callback) {
        // The callback is required because every outcome, including a missing token, is reported
        // only through it.
        if (callback == null){
            throw new NullPointerException("DataCallback cannot be null!");
        }
        // Without a stored token the order fails with code 7 and a null message, and no request is
        // sent.
        String aresToken = LoginStorage.loadToken(AresSDK.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(aresToken)) {
            LogUtils.e(TAG, "The user not logined. the token is null");
            callback.onFailed(7,null);
            return;
        }
        // Kept as a final local so the success handler can pair the server reply with this order
        // id.
        final String orderID = payParams.getOrderID();
        Map<String, Object> orderInfo = new HashMap<>();
        orderInfo.put("channelID", HostResolver.getChannelId() + ""); // SDK渠道号

        orderInfo.put("orderID", payParams.getOrderID()); // SDK订单号
        orderInfo.put("devOrderID", payParams.getDevOrderId()); // CP订单号
        orderInfo.put("productID", payParams.getProductId()); // 商品ID
        orderInfo.put("productName", payParams.getProductName()); // 商品名称
        orderInfo.put("productDesc", payParams.getProductDesc()); // 商品描述
        // The amount is in cents: price times 100 times buyNum, so a price of 6 with buyNum 2
        // gives 1200, stored as a string.
        orderInfo.put("money", payParams.getPrice() * 100 * payParams.getBuyNum() + ""); // 金额，单位分
        orderInfo.put("extension", payParams.getExtraMessage()); // 扩展字段
        orderInfo.put("signType", "md5"); // 签名类型
        // The signature covers every field added so far; sign itself is added only after hashing,
        // so it is not part of its own input.
        String sortedStr = MapSignature.buildSortedStr(orderInfo); // 排序拼接参数
        String encodeStr = null;
        // If encoding fails, only a log entry is written and encodeStr is still null when it is
        // passed to md5.
        try {
            encodeStr = URLEncoder.encode(sortedStr, "UTF-8"); // 字符串进行urlencode
        }
        catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "UnsupportedEncodingException", e);
        }
        LogUtils.d(TAG, "The encoded getOrderID sign is " + encodeStr);
        String sign = Md5Util.md5(encodeStr).toLowerCase(); // 对encodeStr进行md5运算转小写
        LogUtils.d(TAG, "sign is " + sign);
         orderInfo.put("sign", sign); // 赋值给SIGN
        // Converts the map, now including sign, into the JSONObject body that is posted to the
        // server.
        JSONObject payBody = (JSONObject) JSON.toJSON(orderInfo);
        LogUtils.d(TAG, "unifyOrder:" + payBody.toString());
        ServerApi.createPaymentOrder(payBody, new DataCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The raw server string is wrapped together with the local orderID without being
                // parsed.
                PayOrderResult payOrderResult = new PayOrderResult(orderID, result);
                LogUtils.d(TAG, "result:" + payOrderResult.getResult());
                if(callback != null) {
                    callback.onSuccess(payOrderResult);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if(callback != null) {
                    callback.onFailed(code,msg);
                }
            }
        });

    }

    /********************************************PAYMENT END*****************************************************/

    /********************************************TOKEN START*****************************************************/

    /**
     *
     * 根据扩展参数获取AresToken。获取成功后，会回调方法{@link DataCallback#onSuccess(Object)}, 获取失败后，会回调{@link DataCallback#onFailed(int, String)}
     *
     * @param param 扩展参数
     * @param callback 回调结果
     */
    public static void fetchTokenByExtension(String param,
                                             final DataCallback<AresToken> callback) {
        // appID and channelID come from HostResolver as strings and deviceID from DeviceUtils;
        // unlike createOrder, no stored token or signature is needed, and a null callback just
        // drops the result.
        JSONObject paramsJson = new JSONObject();
        String appId = HostResolver.getAppId() + "";
        String channelId = HostResolver.getChannelId() + "";
        paramsJson.put("appID", appId);
        paramsJson.put("channelID", channelId);
        paramsJson.put("extension", param);
        paramsJson.put("deviceID",
            DeviceUtils.getDeviceId(AresSDK.getInstance().getApplicationContext()));
        ServerApi.requestUserAuth(paramsJson, new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // userID is read with getLongValue, so a missing field becomes 0, while the string
                // fields may come back null.
                AresToken aresToken = new AresToken(json.getLongValue("userID"),
                    json.getString("sdkUserID"), json.getString("sdkUserName"),
                    json.getString("token"), json.getString("extension"));
                if(null != callback) {
                    callback.onSuccess(aresToken);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if(null != callback) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /********************************************TOKEN END*****************************************************/

    /********************************************REDEEM CODE START*****************************************************/

    /**
     * 兑换码验证，成功后通过callback返回对应的productId。
     *
     * @param redeemCode 兑换码
     * @param gameOrderId 游戏订单号
     * @param callback   验证结果回调
     */
    public static void checkRedeemCode(String redeemCode, String gameOrderId,
                                       final DataCallback<String> callback) {
        if (callback == null){
            throw new NullPointerException("DataCallback cannot be null!");
        }
        // The literal code user_id never reaches the server: when the user is logged in, it shows
        // the current user id as a tip on the main thread, and the callback is never called.
        if (!TextUtils.isEmpty(redeemCode) && redeemCode.equals("user_id")) {
            AresSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Long userId = AresSDK.getInstance().getAresUserId();
                    if (LoginManager.isLoggedIn() && userId != null) {
                        InnerTools.tip(String.valueOf(userId));
                    }
                }
            });
        } else {
            LogUtils.d(TAG, "start check redeem code:" + redeemCode);
            CPDebugLogUtils.d("start check redeem code:" + redeemCode);
            // Only lengths of exactly 5 or of 12 and more pass; for example, an 8-character code
            // fails at once with 1104, without a server call.
            if (TextUtils.isEmpty(redeemCode)
                || (redeemCode.length() != 5 && redeemCode.length() < 12)) {
                callback.onFailed(1104, "兑换码格式错误");
                return;
            }
            ServerApi.useRedeemCode(redeemCode, gameOrderId, new DataCallback<String>() {
                @Override
                public void onSuccess(final String productId) {
                    AresSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The value open_all unlocks everything through PackageUnlocker
                                // and does not reach the callback, so in that case the caller gets
                                // no reply.
                                if ("open_all".equals(productId)) {
                                    PackageUnlocker.unlockAll();
                                } else {
                                    if(callback != null){
                                        callback.onSuccess(productId);
                                    }
                                    // The tip appears only when InnerTools.isNeedPackage is true,
                                    // but the callback fires either way.
                                    if (InnerTools.isNeedPackage()) {
                                        InnerTools.tip("兑换码使用成功，productId为" + productId);
                                    }
                                    CPDebugLogUtils
                                        .d("check redeem code success:" + productId);
                                }
                            }
                        });
                }

                @Override
                public void onFailed(final int code, final String msg) {
                    // Failures are also moved to the main thread, so the server's redeem results
                    // always reach the caller there.
                    AresSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailed(code, msg);
                                }
                                if (InnerTools.isNeedPackage()) {
                                    InnerTools.tip("兑换码使用失败，code=" + code + ",msg=" + msg);
                                }
                                CPDebugLogUtils.d(
                                        "check redeem code failed:code=" + code + ",msg="
                                                + msg);
                            }
                        });
                }
            });
        }
    }

    /********************************************REDEEM CODE END*****************************************************/

    /********************************************CHECK PAYMENT START*****************************************************/

    /**
     * 根据payId检查支付结果
     *
     * @param payId    支付订单号
     * @param callback 支付结果
     */
    public static void checkPayCallback(String payId, final DataCallback<String> callback) {
        if (callback == null){
            throw new NullPointerException("DataCallback cannot be null!");
        }
        LogUtils.d(TAG, "Start check PayCallback:" + payId);
        // Both outcomes go straight to the callback on whatever thread ServerApi calls back on,
        // unlike checkRedeemCode.
        ServerApi.checkPayResult(payId, new DataCallback<String>() {
            @Override
            public void onSuccess(String requestParams) {
                callback.onSuccess(requestParams);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /********************************************CHECK PAYMENT END*****************************************************/
}
