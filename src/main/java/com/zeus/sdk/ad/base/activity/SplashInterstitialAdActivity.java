/*
 * Hosts the switch-in interstitial in an empty layout. On creation it blocks the next switch-in,
 * counts the opening in prefs, registers with ChannelCallbackHelper and loads a UC interstitial
 * tagged "switchin". The helper then routes every channel event back through reportAdEvent. That
 * method finishes the activity once this ad closes or fails. onDestroy unregisters the activity
 * and destroys the ad.
 */
package com.zeus.sdk.ad.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zeus.sdk.ad.UCInterstitialAd;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.internal.core.params.AdParamManager;
import com.zeus.sdk.ad.internal.core.switchin.SwitchInGate;
import com.zeus.sdk.ad.plugin.AdCallbackListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.AdPrefs;

import java.util.Map;

/**
 * 切入广告页面：展示"switchin"插屏，广告结束后关闭自身；返回游戏时不再触发切入广告
 */
public class SplashInterstitialAdActivity extends Activity implements AdCallbackListener {
    private static final String EVENT_TYPE = "switchin";
    private UCInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        SwitchInGate.open = false;
        // Persistent count of switch-in pages opened. A key not yet stored reads as 0, so the
        // first opening stores 1.
        AdPrefs.putInt(this, "switch_ad_splash_times", AdPrefs.getInt(this, "switch_ad_splash_times") + 1);
        // Registered before loadAd so that no callback from this ad is missed.
        ChannelCallbackHelper.getInstance().addAdCallbackListener(this);
        Map<String, String> params = AdParamManager.getAdParams(AdChannel.UC_AD);
        // With no UC params, both ids are passed as null.
        interstitialAd = new UCInterstitialAd(this, params == null ? null : params.get("adAppId"),
                params == null ? null : params.get("interstitialPosId"));
        interstitialAd.setParams(EVENT_TYPE, false);
        interstitialAd.loadAd(this);
    }

    @Override
    public void reportAdEvent(AdChannel adChannel, AdType adType, AdCallbackType callbackType, String eventType) {
        // Only the switch-in interstitial's close or error ends the page. Events for other ads or
        // event types that reach the shared helper are ignored.
        if (adType == AdType.INTERSTITIAL && EVENT_TYPE.equals(eventType)
                && (callbackType == AdCallbackType.CLOSE_AD || callbackType == AdCallbackType.ERROR_AD)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the helper singleton from holding and calling this finished
        // activity.
        ChannelCallbackHelper.getInstance().removeAdCallbackListener(this);
        interstitialAd.destroyAd();
        super.onDestroy();
    }
}
