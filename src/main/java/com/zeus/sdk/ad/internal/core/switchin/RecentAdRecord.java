/*
 * Shared static state that ChannelCallbackHelper sets on every shown ad, including the show time
 * in milliseconds.
 */
package com.zeus.sdk.ad.internal.core.switchin;

/**
 * 最近一次展示的广告，切入广告据此避免紧跟其他广告展示
 */
public class RecentAdRecord {
    public static boolean active = false;
    public static long time = 0;
}
