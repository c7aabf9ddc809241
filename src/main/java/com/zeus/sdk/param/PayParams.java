/*
 * Payment request values from the game. AresPlatform sets orderID itself and multiplies price by
 * buyNum to get the stored order total.
 */
package com.zeus.sdk.param;

/**
 * 支付参数，price单位为元
 */
public class PayParams {
    private String orderID;
    private String devOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Whole yuan, so fractional prices cannot be expressed.
     */
    private int price;
    /**
     * Multiplied with price, so a buyNum of 0 stores a total of 0.
     */
    private int buyNum;
    private String extraMessage;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getDevOrderId() {
        return devOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getExtraMessage() {
        return extraMessage;
    }
}
