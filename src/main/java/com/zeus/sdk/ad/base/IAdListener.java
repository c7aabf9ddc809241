/*
 * Callbacks for a reward granted for an event type, and for an init result given as a code and
 * message.
 */
package com.zeus.sdk.ad.base;

public interface IAdListener {
    void onAward(String eventType);

    void onInitResult(int code, String msg);
}
