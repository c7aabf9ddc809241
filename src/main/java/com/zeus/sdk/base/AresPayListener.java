/*
 * Receives one pay result as a code and message. checkPay passes PAY_SUCCESS and the product id.
 */
package com.zeus.sdk.base;

public interface AresPayListener {
    void onResult(int code, String msg);
}
