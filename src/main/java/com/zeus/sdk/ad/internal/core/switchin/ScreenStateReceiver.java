/*
 * Receives the three screen broadcasts for a ScreenStateMonitor. Screen-off sets the monitor's
 * screenOff flag and records the time, user-present clears the flag, and screen-on is only logged.
 */
package com.zeus.sdk.ad.internal.core.switchin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zeus.sdk.tools.LogUtils;

final class ScreenStateReceiver extends BroadcastReceiver {
    private ScreenStateMonitor manager;

    ScreenStateReceiver(ScreenStateMonitor screenStateMonitor) {
        this.manager = screenStateMonitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                LogUtils.d(ScreenStateMonitor.TAG, "ACTION_SCREEN_ON");
            } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                LogUtils.d(ScreenStateMonitor.TAG, "ACTION_SCREEN_OFF");
                this.manager.screenOff = true;
                this.manager.screenOffTime = System.currentTimeMillis();
            } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                LogUtils.d(ScreenStateMonitor.TAG, "ACTION_USER_PRESENT");
                // Only an unlock after a screen-off measures the time since that screen-off; an
                // unlock with no screen-off before it has nothing to measure.
                if (this.manager.screenOff) {
                    long elapsed = System.currentTimeMillis() - this.manager.screenOffTime;
                }
                // Cleared on every unlock, so the next unlock measures again only after another
                // screen-off.
                this.manager.screenOff = false;
            }
        }
    }
}
