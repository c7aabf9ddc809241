/*
 * Central fan-out for ad callbacks from channels. onAdCallback logs the event and passes it to
 * every registered AdCallbackListener. It then stamps any shown ad into RecentAdRecord and
 * forwards the event to the game's IAdCallbackListener. For rewards it also calls
 * IAdListener.onAward. reset drops the registered listeners and both game listeners.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.ad.internal.core.switchin.RecentAdRecord;
import com.zeus.sdk.tools.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告渠道回调分发：上报监听、游戏的广告回调、奖励回调，并记录最近展示的广告
 */
public class ChannelCallbackHelper {
    private static final String TAG = ChannelCallbackHelper.class.getName();
    /**
     * 为true时下一次切回游戏不展示切入广告
     */
    public static boolean skipSwitchIn = false;
    private static ChannelCallbackHelper instance;
    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch loop runs, even from
     * inside reportAdEvent. The running loop keeps seeing the list as it was when the loop began.
     */
    private final List<AdCallbackListener> listeners = new CopyOnWriteArrayList<>();
    private IAdCallbackListener adCallbackListener;
    private IAdListener adListener;

    /**
     * Created lazily on the first call. The method is synchronized so that two threads cannot
     * create two instances.
     */
    public static synchronized ChannelCallbackHelper getInstance() {
        if (instance == null) {
            instance = new ChannelCallbackHelper();
        }
        return instance;
    }

    public void addAdCallbackListener(AdCallbackListener listener) {
        listeners.add(listener);
    }

    public void removeAdCallbackListener(AdCallbackListener listener) {
        listeners.remove(listener);
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        this.adCallbackListener = listener;
    }

    public void setAdListener(IAdListener listener) {
        this.adListener = listener;
    }

    /**
     * 广告SDK退出时清除所有监听
     */
    public void reset() {
        listeners.clear();
        adCallbackListener = null;
        adListener = null;
    }

    public void onAdCallback(AdChannel adChannel, AdCallbackType callbackType, int code, String msg,
                             AdType adType, String eventType, boolean isReward) {
        LogUtils.d(TAG, adChannel + " " + adType + " " + callbackType + " code=" + code + ",msg=" + msg
                + ",eventType=" + eventType + ",isReward=" + isReward);
        for (AdCallbackListener listener : listeners) {
            listener.reportAdEvent(adChannel, adType, callbackType, eventType);
        }
        // Every SHOW_AD, from any channel or ad type, refreshes the record that switch-in ads
        // consult.
        if (callbackType == AdCallbackType.SHOW_AD) {
            RecentAdRecord.active = true;
            RecentAdRecord.time = System.currentTimeMillis();
        }
        if (adCallbackListener != null) {
            adCallbackListener.onAdCallback(adType, callbackType, eventType);
        }
        // A reward reaches the game twice: once as ON_REWARD through adCallbackListener above, and
        // once through onAward.
        if (callbackType == AdCallbackType.ON_REWARD && adListener != null) {
            adListener.onAward(eventType);
        }
    }
}
