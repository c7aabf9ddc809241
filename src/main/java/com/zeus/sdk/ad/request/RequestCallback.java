/*
 * Receives the parsed object, or a failure code and message. AdRequester uses -2 for parse
 * failures.
 */
package com.zeus.sdk.ad.request;

public interface RequestCallback {
    void onLoadSuccess(Object data);

    void onLoadFailed(int code, String msg);
}
