/*
 * Robolectric tests that drive banner, interstitial, rewarded and exit calls through the game
 * activity's own bridge methods. Results are checked by counting ad views in the activity and by
 * the messages the game receives. setUp waits until UC ad params are stored in AdPrefs, so every
 * test starts with them in place. The exit test destroys the activity itself, which is why
 * tearDown checks first.
 */
package com.zeus.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pritaren.tank.MainActivity;
import com.zeus.TestGames;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.internal.core.params.AdParamManager;
import com.zeus.sdk.ad.tool.AdPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 13 (banner), 14 (interstitial), 15 (rewarded ad), 17 (back and exit). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> game;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        game = TestGames.launch(MainActivity.class);
        activity = game.get();
        TestGames.await(() -> AdPrefs.getString(activity, "ad_param_uc") != null);
    }

    @After
    public void tearDown() {
        if (!game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    @Test
    public void bannerShowsOnTheGameScreenUntilClosed() throws Exception {
        activity.ShowBanner(2, "main_banner");
        TestGames.await(() -> TestGames.adViews(activity) == 1);
        activity.CloseAd(2);
        TestGames.await(() -> TestGames.adViews(activity) == 0);
    }

    @Test
    public void withoutUcIdsTheBannerErrorsAndNothingShows() throws Exception {
        final List<String> callbacks = new ArrayList<>();
        // Records each callback as "adType type" so the test can wait for the banner's error
        // string.
        AresAdSdk.getInstance().setAdCallbackListener((adType, type, eventType) -> callbacks.add(adType + " " + type));
        // Removing the UC ids from both the in-memory cache and AdPrefs leaves the banner nothing
        // to load from. The saved prefs value goes back in finally.
        Map<?, ?> cache = (Map<?, ?>) TestGames.getStatic(AdParamManager.class, "adParamCache");
        Object ucIds = cache.remove(AdChannel.UC_AD);
        String saved = AdPrefs.getString(activity, "ad_param_uc");
        AdPrefs.putString(activity, "ad_param_uc", null);
        try {
            activity.ShowBanner(2, "main_banner");
            TestGames.await(() -> callbacks.contains("BANNER ERROR_AD"));
            assertEquals(0, TestGames.adViews(activity));
        } finally {
            AdPrefs.putString(activity, "ad_param_uc", saved);
        }
    }

    @Test
    public void interstitialIsReadyThenShownAndATapReachesTheGame() throws Exception {
        // The interstitial for a placement is not ready right after launch but becomes ready
        // later; tapping the shown ad must make the game receive the -1 message.
        assertFalse(activity.HasInterstitial("level_end"));
        TestGames.await(() -> activity.HasInterstitial("level_end"));
        activity.ShowInterstitial("level_end");
        TestGames.await(() -> TestGames.adViews(activity) == 1);
        tapAd();
        assertTrue(TestGames.messaged("Global.InterstitialPlayedCallback(-1)"));
    }

    @Test
    public void theRewardedAdRewardsTheCustomValue() throws Exception {
        // An interstitial being ready for the same placement does not make HasVideo true. After
        // ShowVideo with value 7, the tap is expected to deliver 1007 to the game.
        assertFalse(activity.HasVideo("revive"));
        TestGames.await(() -> activity.HasInterstitial("revive"));
        assertFalse(activity.HasVideo("revive"));
        activity.ShowVideo(7, "revive");
        TestGames.await(() -> TestGames.adViews(activity) == 1);
        tapAd();
        assertTrue(TestGames.messaged("Global.InterstitialPlayedCallback(1007)"));
    }

    @Test
    public void backAndExitCloseAShowingAdFirstThenExit() throws Exception {
        // A back press must close the showing ad at once, with no settle, and must not finish the
        // activity; the later ShowExit is what finishes it.
        activity.ShowInterstitial("pause");
        TestGames.await(() -> TestGames.adViews(activity) == 1);
        activity.onBackPressed();
        assertEquals(0, TestGames.adViews(activity));
        assertFalse(activity.isFinishing());
        activity.ShowExit();
        assertTrue(activity.isFinishing());
        game.pause().stop().destroy();

        // The second game's ShowExit takes a flag: false shows the press-again toast checked below
        // and keeps running, while true finishes at once.
        ActivityController<com.peldera.offroad.free.MainActivity> offroad =
                Robolectric.buildActivity(com.peldera.offroad.free.MainActivity.class).setup();
        offroad.get().ShowExit(false);
        TestGames.settle(50);
        assertEquals("再按一次返回键退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(offroad.get().isFinishing());
        offroad.get().ShowExit(true);
        assertTrue(offroad.get().isFinishing());
        offroad.pause().stop().destroy();
    }

    /**
     * Clicks the most recently added ad view and waits briefly so the click's callbacks reach the
     * game.
     */
    private void tapAd() throws Exception {
        List<android.view.View> ads = TestGames.ads(activity);
        ads.get(ads.size() - 1).performClick();
        TestGames.settle(50);
    }
}
