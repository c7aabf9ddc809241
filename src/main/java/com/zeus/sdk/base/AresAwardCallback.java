/*
 * Receives the event name of a granted reward.
 */
package com.zeus.sdk.base;

public interface AresAwardCallback {
    void onAward(String event);
}
