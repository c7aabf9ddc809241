/*
 * ChannelCallbackHelper calls every registered instance of this listener, in registration order,
 * before its other dispatch steps.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

public interface AdCallbackListener {
    void reportAdEvent(AdChannel adChannel, AdType adType, AdCallbackType callbackType, String eventType);
}
