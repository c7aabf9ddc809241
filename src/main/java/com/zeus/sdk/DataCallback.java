/*
 * Receives either a successful result of type T or a failure code with its message.
 */
package com.zeus.sdk;

public interface DataCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String msg);
}
