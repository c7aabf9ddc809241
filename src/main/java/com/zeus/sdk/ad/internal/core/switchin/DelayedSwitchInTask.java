/*
 * Runs later against the owner of a SplashActivityCallback, and shows the switch-in ad only if
 * that owner still has pendingSwitchIn set.
 */
package com.zeus.sdk.ad.internal.core.switchin;

/**
 * 横屏游戏等待屏幕方向变化时的延时任务：仍在等待时展示切入广告
 */
final class DelayedSwitchInTask implements Runnable {
    private final SplashActivityCallback callback;

    DelayedSwitchInTask(SplashActivityCallback splashActivityCallback) {
        this.callback = splashActivityCallback;
    }

    @Override
    public final void run() {
        if (callback.owner.pendingSwitchIn) {
            // The flag is cleared before showing, so a repeated run shows nothing.
            callback.owner.pendingSwitchIn = false;
            SwitchInAdController.showSplashAd(callback.owner);
        }
    }
}
