/*
 * A Runnable that showSplashAd posts with a 1-second delay when a splash isn't allowed; it shows
 * an interstitial at the "switchin" placement on the SDK's current activity.
 */
package com.zeus.sdk.ad.internal.core.switchin;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.tools.LogUtils;

final class ShowInterstitialTask implements Runnable {
    private SwitchInAdController owner;

    ShowInterstitialTask(SwitchInAdController switchInAdController) {
        this.owner = switchInAdController;
    }

    @Override
    public final void run() {
        LogUtils.d(SwitchInAdController.TAG, "switch in, show interstitial ad.");
        CPDebugLogUtils.d("switch in, show interstitial ad.");
        AresAdSdk.getInstance().showInterstitialAd(AresAdSdk.getInstance().getActivity(), "switchin");
    }
}
