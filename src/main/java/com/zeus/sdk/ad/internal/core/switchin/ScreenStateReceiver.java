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
    private ScreenStateMonitor monitor;

    ScreenStateReceiver(ScreenStateMonitor screenStateMonitor) {
        this.monitor = screenStateMonitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                LogUtils.d(ScreenStateMonitor.TAG, "ACTION_SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                LogUtils.d(ScreenStateMonitor.TAG, "ACTION_SCREEN_OFF");
                this.monitor.screenOff = true;
                this.monitor.screenOffTime = System.currentTimeMillis();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                LogUtils.d(ScreenStateMonitor.TAG, "ACTION_USER_PRESENT");
                // Only an unlock after a screen-off measures the time since that screen-off; an
                // unlock with no screen-off before it has nothing to measure.
                if (this.monitor.screenOff) {
                    long elapsed = System.currentTimeMillis() - this.monitor.screenOffTime;
                }
                // Cleared on every unlock, so the next unlock measures again only after another
                // screen-off.
                this.monitor.screenOff = false;
            }
        }
    }
}
