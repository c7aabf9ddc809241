/*
 * Lifecycle hooks that trigger the return ad. onStop marks a pending ad unless a skip flag or a
 * market jump is active. onResume shows the ad when the gates allow and then resets all one-shot
 * flags. For landscape apps resumed while still in portrait, the ad waits for
 * onConfigurationChanged or a delayed task.
 */
package com.zeus.sdk.ad.internal.core.switchin;

import android.content.res.Configuration;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

final class SplashActivityCallback extends ActivityCallbackAdapter {
    final SwitchInAdController owner;

    SplashActivityCallback(SwitchInAdController switchInAdController) {
        this.owner = switchInAdController;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // Shows the ad only if onResume asked to wait; the flag is cleared on any change, so only
        // the first change counts.
        if (PluginTools.isLandscape() && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && this.owner.pendingSwitchIn) {
            SwitchInAdController.showSplashAd(this.owner);
        }
        this.owner.pendingSwitchIn = false;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
        // Needs a stop since the last resume, an open SwitchInGate, no other ad recorded in the
        // last 60 seconds, and no packaging mode.
        if (SwitchInAdController.adShowing && SwitchInGate.open && (!RecentAdRecord.active || System.currentTimeMillis() - RecentAdRecord.time > 60000) && !PluginTools.isNeedPackage()) {
            // In a landscape app still reported as portrait, wait for the orientation change.
            if (PluginTools.isLandscape() && PluginTools.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.owner.pendingSwitchIn = true;
                PluginTools.post(new DelayedSwitchInTask(this), 1000);
            } else {
                SwitchInAdController.showSplashAd(this.owner);
            }
        }
        // Cleared on every resume, shown or not, so each trip to the background leads to at most
        // one attempt.
        SwitchInAdController.adShowing = false;
        RecentAdRecord.active = false;
        SwitchInGate.open = true;
    }

    @Override
    public final void onStop() {
        SwitchInAdController.adShowing = true;
        this.owner.lastStopTime = System.currentTimeMillis();
        // A requested skip or a market jump cancels the return ad, and the skip flag is cleared
        // after one use.
        if (ChannelCallbackHelper.skipSwitchIn || PluginTools.isGotoMarket()) {
            SwitchInAdController.adShowing = false;
        }
        ChannelCallbackHelper.skipSwitchIn = false;
    }
}
