/*
 * Receives each ad callback as its ad type, callback event and game event type.
 */
package com.zeus.sdk.ad.base;

public interface IAdCallbackListener {
    void onAdCallback(AdType adType, AdCallbackType callbackType, String eventType);
}
