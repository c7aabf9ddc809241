/*
 * Resolves a server entry key to its URL by delegating to EntryManager.resolveUrl.
 */
package com.zeus.core.proxy;

import com.zeus.core.api.EntryManager;

public class RequestProxy {

    public static String getUrlByKey(String key) {
        return EntryManager.resolveUrl(key);
    }
}
