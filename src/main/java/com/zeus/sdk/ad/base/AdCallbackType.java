/*
 * Lists the ad lifecycle events that channel callbacks report to listeners.
 */
package com.zeus.sdk.ad.base;

public enum AdCallbackType {
    REQUEST_AD, READY_AD, SHOW_AD, CLOSE_AD, ERROR_AD, CLICK_AD, ON_REWARD, PLAY_FINISH
}
