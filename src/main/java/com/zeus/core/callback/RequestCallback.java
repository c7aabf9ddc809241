/*
 * Untyped result callback passed to EntryManager.post; EventSender forwards both outcomes to a
 * DataCallback.
 */
package com.zeus.core.callback;

public interface RequestCallback {
    void onSuccess(Object data);

    void onFailed(int code, String msg);
}
