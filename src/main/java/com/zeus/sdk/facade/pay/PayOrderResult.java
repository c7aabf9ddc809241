/*
 * Immutable pair of the SDK order id and the server's pay id. Only the pay id has a getter, and
 * AresPlatform uses it as the order key.
 */
package com.zeus.sdk.facade.pay;

/**
 * 下单结果：SDK订单号及服务器返回的支付单号
 */
public class PayOrderResult {
    private final String orderId;
    private final String result;

    public PayOrderResult(String orderId, String result) {
        this.orderId = orderId;
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
