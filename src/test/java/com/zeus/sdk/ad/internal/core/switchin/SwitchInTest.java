/*
 * Tests the ad shown when the player returns to the game, plus the screen-state monitor. A short
 * absence brings an interstitial, a long one starts a splash activity, and several conditions
 * suppress both. setUp waits for UC ad params and resets the static SwitchInGate and
 * RecentAdRecord flags, since tests change them. Switch-in decisions are driven by calling
 * SplashActivityCallback's onStop and onResume directly. Results are read from ad-view counts and
 * from activities the app asked to start.
 */
package com.zeus.sdk.ad.internal.core.switchin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.pritaren.tank.MainActivity;
import com.zeus.TestGames;
import com.zeus.core.config.ConfigManager;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.activity.SplashInterstitialAdActivity;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.AdPrefs;
import com.zeus.sdk.ad.tool.PluginTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 16 (switch-in ad) and 21 (screen state). */
@RunWith(RobolectricTestRunner.class)
public class SwitchInTest {
    private ActivityController<MainActivity> game;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        game = TestGames.launch(MainActivity.class);
        activity = game.get();
        TestGames.await(() -> AdPrefs.getString(activity, "ad_param_uc") != null);
        SwitchInGate.open = true;
        RecentAdRecord.active = false;
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    @Test
    public void aShortTripAwayShowsTheSwitchinInterstitial() throws Exception {
        // A stop followed at once by a restart counts as a short absence; after 2.5 s one
        // interstitial view must be showing and no splash must have been started.
        game.pause().stop();
        game.restart().resume();
        TestGames.settle(2500);
        assertEquals(1, TestGames.adViews(activity));
        assertNull(startedSplash());
    }

    @Test
    public void aLongTripAwayOpensTheSplashScreenWithinItsLimits() throws Exception {
        SwitchInAdController controller = new SwitchInAdController();
        // Setting the stop time 61 s in the past makes the absence long enough for the splash; an
        // immediate second call must not start another.
        controller.lastStopTime = System.currentTimeMillis() - 61000;
        SwitchInAdController.showSplashAd(controller);
        assertTrue(startedSplash() != null);
        SwitchInAdController.showSplashAd(controller);
        assertNull(startedSplash());
        TestGames.settle(1500);
        assertEquals(1, TestGames.adViews(activity));
        activity.CloseAd(3);
        // With the last-show time reset to 0, a stored count of 5 splash shows is enough on its
        // own to block a further splash.
        activity.getSharedPreferences("ares_ad_name", 0).edit().putLong("show_splash_ad_time", 0).commit();
        AdPrefs.putInt(activity, "switch_ad_splash_times", 5);
        SwitchInAdController.showSplashAd(controller);
        assertNull(startedSplash());
    }

    @Test
    public void noSwitchInAfterASkipAStoreJumpARecentAdAClosedGateOrInPackageMode() throws Exception {
        // The steps below add one reason to suppress the switch-in at a time: a skip flag, a store
        // jump, an ad shown just now, a closed gate and package mode, in that order.
        SplashActivityCallback callback = new SplashActivityCallback(new SwitchInAdController());
        ChannelCallbackHelper.skipSwitchIn = true;
        assertNoSwitchIn(callback);
        PluginTools.setGotoMarket(true);
        assertNoSwitchIn(callback);
        PluginTools.setGotoMarket(false);
        callback.onStop();
        RecentAdRecord.active = true;
        RecentAdRecord.time = System.currentTimeMillis();
        assertNoSwitchIn(callback);
        callback.onStop();
        SwitchInGate.open = false;
        assertNoSwitchIn(callback);
        // Package mode is switched on through reflection and put back in finally.
        Object needPackage = TestGames.setStatic(ConfigManager.class, "needPackage", true);
        try {
            assertNoSwitchIn(callback);
        } finally {
            TestGames.setStatic(ConfigManager.class, "needPackage", needPackage);
        }
    }

    @Test
    public void aLandscapeGameWaitsForTheOrientationChange() throws Exception {
        // With a landscape request, the resume leaves the switch-in pending instead of showing it.
        // Only a configuration change reporting landscape clears the flag and lets the ad appear.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        SplashActivityCallback callback = new SplashActivityCallback(new SwitchInAdController());
        callback.onStop();
        callback.onResume();
        assertTrue(callback.owner.pendingSwitchIn);
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        callback.onConfigurationChanged(landscape);
        assertFalse(callback.owner.pendingSwitchIn);
        TestGames.settle(1500);
        assertEquals(1, TestGames.adViews(activity));
    }

    @Test
    public void theSplashScreenCountsItselfClosesTheGateAndEndsWithItsAd() throws Exception {
        // With UC params removed, creating the splash activity must close the gate and record one
        // splash show. The activity must then finish within 100 ms.
        Object ids = ((java.util.Map<?, ?>) TestGames.getStatic(
                com.zeus.sdk.ad.internal.core.params.AdParamManager.class, "adParamCache"))
                .remove(com.zeus.sdk.ad.base.AdChannel.UC_AD);
        String saved = AdPrefs.getString(activity, "ad_param_uc");
        AdPrefs.putString(activity, "ad_param_uc", null);
        ActivityController<SplashInterstitialAdActivity> splash =
                Robolectric.buildActivity(SplashInterstitialAdActivity.class).setup();
        assertFalse(SwitchInGate.open);
        assertEquals(1, AdPrefs.getInt(activity, "switch_ad_splash_times"));
        TestGames.settle(100);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        AdPrefs.putString(activity, "ad_param_uc", saved);
    }

    @Test
    public void screenOffSetsTheFlagAndUnlockClearsIt() throws Exception {
        // The monitor is registered for real broadcasts: screen off must set the flag and a
        // positive time, and user present must clear the flag.
        ScreenStateMonitor monitor = new ScreenStateMonitor(RuntimeEnvironment.getApplication());
        monitor.register();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestGames.settle(20);
        assertTrue(monitor.screenOff);
        assertTrue(monitor.screenOffTime > 0);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        TestGames.settle(20);
        assertFalse(monitor.screenOff);
        monitor.unregister();
    }

    /**
     * Runs one stop and resume cycle, then checks that nothing is pending, that no ad view appears
     * within 1.5 s and that no splash was started.
     */
    private void assertNoSwitchIn(SplashActivityCallback callback) throws Exception {
        callback.onStop();
        callback.onResume();
        assertFalse(callback.owner.pendingSwitchIn);
        TestGames.settle(1500);
        assertEquals(0, TestGames.adViews(activity));
        assertNull(startedSplash());
    }

    /**
     * Drains the started-activity queue until a splash intent turns up, so other started intents
     * are consumed and a later call sees only new starts; returns null when none is found.
     */
    private static Intent startedSplash() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(SplashInterstitialAdActivity.class.getName())) {
                return intent;
            }
        }
        return null;
    }
}
