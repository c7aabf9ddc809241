/*
 * Generic result callback: onSuccess receives a typed result, and onFailed receives an error code
 * and a message.
 */
package com.zeus.core.callback;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailed(int code, String msg);
}
