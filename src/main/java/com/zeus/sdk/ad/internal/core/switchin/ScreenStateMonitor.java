/*
 * Tracks screen-off, screen-on and unlock broadcasts through ScreenStateReceiver, which writes
 * screenOff and screenOffTime back into this object. The receiver is built once in the
 * constructor, and register and unregister are meant to be called in pairs.
 */
package com.zeus.sdk.ad.internal.core.switchin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateMonitor {
    static final String TAG = ScreenStateMonitor.class.getName();
    private Context context;
    private long lastTimestamp = 0;
    private ScreenStateReceiver receiver;
    boolean screenOff = false;
    long screenOffTime = 0;

    public ScreenStateMonitor(Context context) {
        this.context = context;
        this.receiver = new ScreenStateReceiver(this);
    }

    public final void register() {
        if (this.receiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            // Registered on the stored context, and unregister uses that same context.
            this.context.registerReceiver(this.receiver, intentFilter);
        }
    }

    public final void unregister() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }
    }
}
