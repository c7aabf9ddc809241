/*
 * Game-facing entry point for init, payment, recovery of paid orders and exit. pay creates a
 * server order and stores it, keyed by pay id, in a cached map of unfinished orders. It then
 * checks the order's payment. When the order is paid, it is removed from the map, its total price
 * is added to the user portrait, and the game hears PAY_SUCCESS through the init listener.
 * checkPay walks the map later to credit orders that were paid after their first check. init must
 * run first, because it stores the activity and listener that the other calls use.
 */
package com.zeus.sdk.base;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.api.EntryManager;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.config.ConfigManager;
import com.zeus.core.portrait.UserPortraitManager;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.facade.LoginManager;
import com.zeus.sdk.facade.PaymentManager;
import com.zeus.sdk.facade.pay.PayOrderResult;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.LogUtils;

import java.util.UUID;

/**
 * SDK平台接口：初始化、支付、补单、退出
 */
public class AresPlatform {
    private static final String TAG = AresPlatform.class.getName();
    /**
     * 支付结果码：10 成功，11 未支付，33 下单被拒（未登录），34 下单失败
     */
    public static final int PAY_SUCCESS = 10;
    public static final int PAY_FAILED = 11;
    public static final int PAY_REFUSED = 33;
    public static final int PAY_ORDER_FAILED = 34;
    /**
     * 未完成订单：支付单号 -> {productId, price}
     */
    private static final String UNFINISHED_ORDERS = "core_unfinished_orders";
    private static AresPlatform instance;
    private Activity activity;
    private AresInitListener listener;

    public static synchronized AresPlatform getInstance() {
        if (instance == null) {
            instance = new AresPlatform();
        }
        return instance;
    }

    public void init(Activity activity, AresInitListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The core modules are set up in this order before login starts. onInitResult(1, ...) is
        // sent as soon as these calls return.
        AresSDK.getInstance().setApplication(activity.getApplication());
        ConfigManager.init(activity);
        EntryManager.init(activity);
        LoginManager.startLogin();
        if (listener != null) {
            listener.onInitResult(1, "init success.");
        }
    }

    public void pay(Activity activity, final PayParams payParams) {
        // Builds a fresh 32-character hex id for each call (a UUID with its dashes removed),
        // replacing any order id the caller set.
        payParams.setOrderID(UUID.randomUUID().toString().replace("-", ""));
        final String productId = payParams.getProductId();
        PaymentManager.createOrder(payParams, new DataCallback<PayOrderResult>() {
            @Override
            public void onSuccess(PayOrderResult result) {
                // The pay id returned by the server is the key for both the local order record and
                // the payment check.
                final String payId = result.getResult();
                JSONObject order = new JSONObject();
                order.put("productId", productId);
                // Total price in yuan. For example, price 6 and buyNum 3 store 18, and finishOrder
                // later adds that 18 to the user portrait.
                order.put("price", payParams.getPrice() * payParams.getBuyNum());
                // Saved before the payment check, so the order survives if the app dies before the
                // check answers, and checkPay can finish it later.
                saveOrder(payId, order);
                PaymentManager.checkPayCallback(payId, new DataCallback<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        finishOrder(payId);
                        onPayResult(PAY_SUCCESS, productId);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtils.d(TAG, "order " + payId + " not paid:" + code + "," + msg);
                        // An unpaid order stays in the map, so a later checkPay can still credit
                        // it.
                        onPayResult(PAY_FAILED, productId);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "create order failed:code=" + code + ",msg=" + msg);
                // Server code 7 maps to PAY_REFUSED (33), and any other failure maps to
                // PAY_ORDER_FAILED (34). In both cases no local record has been saved yet.
                onPayResult(code == 7 ? PAY_REFUSED : PAY_ORDER_FAILED, productId);
            }
        });
    }

    /**
     * 查询未完成订单，已支付的订单逐个回调{@link #PAY_SUCCESS}和商品id
     */
    public void checkPay(final AresPayListener payListener) {
        // Each stored order gets its own asynchronous check, and each answer is handled
        // separately. Only paid orders are reported, and an empty map makes no calls.
        JSONObject orders = loadOrders();
        for (final String payId : orders.keySet()) {
            final String productId = orders.getJSONObject(payId).getString("productId");
            PaymentManager.checkPayCallback(payId, new DataCallback<String>() {
                @Override
                public void onSuccess(String msg) {
                    finishOrder(payId);
                    if (payListener != null) {
                        // Reported to payListener, not to the init listener that pay uses.
                        payListener.onResult(PAY_SUCCESS, productId);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Orders that are still unpaid stay stored for the next checkPay.
                    LogUtils.d(TAG, "order " + payId + " still not paid:" + msg);
                }
            });
        }
    }

    public void exitSDK() {
        // Finishes only the activity passed to init, and does nothing if init never ran.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Forwards any code and message to the init listener's onInitResult.
     */
    public void onEvent(int code, String msg) {
        if (listener != null) {
            listener.onInitResult(code, msg);
        }
    }

    private void onPayResult(int code, String productId) {
        if (listener != null) {
            JSONObject result = new JSONObject();
            result.put("productId", productId);
            // msg is a JSON object string such as {"productId":"p1"}.
            listener.onPayResult(code, result.toJSONString());
        }
    }

    private static JSONObject loadOrders() {
        // A missing or empty cache entry parses to null and is replaced by an empty map.
        JSONObject orders = JSON.parseObject(ZeusCache.getInstance().getString(UNFINISHED_ORDERS));
        return orders == null ? new JSONObject() : orders;
    }

    /**
     * Synchronized with finishOrder so that overlapping read-modify-write cycles on the cached map
     * do not lose an entry.
     */
    private static synchronized void saveOrder(String payId, JSONObject order) {
        JSONObject orders = loadOrders();
        orders.put(payId, order);
        ZeusCache.getInstance().saveString(UNFINISHED_ORDERS, orders.toJSONString());
    }

    private static synchronized void finishOrder(String payId) {
        JSONObject orders = loadOrders();
        JSONObject order = orders.getJSONObject(payId);
        // A pay id that was already finished or never saved is ignored, so repeated success for
        // the same order adds its amount only once.
        if (order != null) {
            orders.remove(payId);
            ZeusCache.getInstance().saveString(UNFINISHED_ORDERS, orders.toJSONString());
            // getIntValue reads 0 when the price is absent.
            UserPortraitManager.addPayAmount(order.getIntValue("price"));
        }
    }
}
