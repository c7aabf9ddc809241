/*
 * Turns analytics calls into timestamped JSON events, and either sends them at once or holds them
 * until login. onEvent checks LoginManager.isLoggedIn to choose between sending and queuing, and
 * loadData sends every queued event and then clears the list. Both methods synchronize on the
 * singleton, so an event cannot be added to the list while loadData is between its send loop and
 * the clear.
 */
package com.zeus.core.analytics;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.sdk.facade.LoginManager;
import com.zeus.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统计事件：已登录时直接发送，未登录时暂存，登录后由loadData发送
 */
public class AnalyticsManager {
    private static final String TAG = AnalyticsManager.class.getName();
    private static AnalyticsManager instance;
    private final EventSender sender = new EventSender();
    /**
     * Holds events recorded while logged out, in arrival order, until loadData runs.
     */
    private final List<JSONObject> pending = new ArrayList<>();

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public synchronized void onEvent(String eventId, Map<String, String> params, int value) {
        JSONObject event = new JSONObject();
        event.put("id", eventId);
        event.put("params", params);
        event.put("value", value);
        // The timestamp is taken when the event is recorded, so a queued event keeps its original
        // time and not the time it is sent.
        event.put("time", System.currentTimeMillis());
        if (LoginManager.isLoggedIn()) {
            send(event);
        } else {
            pending.add(event);
        }
    }

    /**
     * 登录后发送暂存的事件
     */
    public synchronized void loadData() {
        for (JSONObject event : pending) {
            send(event);
        }
        pending.clear();
    }

    private void send(JSONObject event) {
        // Uses the application context from ZeusSDK. The event is logged after it is handed to the
        // sender, whatever the outcome of the send.
        sender.sendDirectly(ZeusSDK.getInstance().getContext(), event, null);
        LogUtils.d(TAG, "event:" + event);
    }
}
