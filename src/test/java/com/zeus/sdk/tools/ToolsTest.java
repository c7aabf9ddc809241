/*
 * Tests the game-facing tool methods: analytics calls reaching the server, events held back before
 * login, settings read from config, store jumps, and the toast, email, phone and QQ intents. Each
 * test launches a game activity. Server checks count matching request text on the shared TestGames
 * server, mostly as differences from a count taken first.
 */
package com.zeus.sdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pritaren.tank.MainActivity;
import com.zeus.TestGames;
import com.zeus.core.analytics.AnalyticsManager;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.facade.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Jobs 22 (ad tip), 23 (analytics), 24 (settings), 25 (store), 27 (toast, email, phone, QQ). */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private ActivityController<MainActivity> game;
    private MainActivity activity;
    private final TestGames.TestServer server = TestGames.server();

    @Before
    public void setUp() throws Exception {
        game = TestGames.launch(MainActivity.class);
        activity = game.get();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    @Test
    public void eachAnalyticsCallReachesTheServerAsAnEvent() throws Exception {
        // Eleven analytics calls follow, so the test waits for at least eleven more uploads before
        // checking ids. The item form of Bonus is checked under its own id, bonus_item.
        int events = server.count("/upload_event");
        activity.OnEvent("tool_plain");
        activity.OnEvent("tool_map", Collections.singletonMap("tab", "shop"));
        activity.OnEventValue("tool_value", Collections.singletonMap("enemy", "tank"), 3);
        activity.StartLevel("7");
        activity.FinishLevel("7");
        activity.FailLevel("8");
        activity.OnPlayerLevel(9);
        activity.Bonus(100, 1);
        activity.Bonus("shell", 10, 2.5, 2);
        activity.Buy("fuel", 5, 1.5);
        activity.Use("fuel", 1, 1.5);
        TestGames.await(() -> server.count("/upload_event") >= events + 11);
        for (String id : new String[]{"tool_plain", "tool_map", "start_level", "finish_level", "fail_level",
                "player_level", "bonus", "buy", "use"}) {
            assertTrue(id, server.count("\"id\":\"" + id + "\",\"time\"") > 0);
        }
        assertEquals(1, server.count("\"id\":\"tool_value\",\"time\""));
        // OnEventValue sends its map as params and its number as value, here enemy=tank with value
        // 3.
        assertEquals(1, server.count("\"params\":{\"enemy\":\"tank\"},\"value\":3"));
        assertEquals(1, server.count("\"id\":\"bonus_item\",\"time\""));
    }

    @Test
    public void eventsMadeBeforeLoginAreKeptUntilLoadData() throws Exception {
        // While marked logged out, an event must not reach the server within 300 ms; after the
        // flag is restored, loadData must send it exactly once.
        Object loggedIn = TestGames.setStatic(LoginManager.class, "loggedIn", false);
        try {
            AresAnalyticsAgent.onEvent("kept_until_login");
            TestGames.settle(300);
            assertEquals(0, server.count("kept_until_login"));
        } finally {
            TestGames.setStatic(LoginManager.class, "loggedIn", loggedIn);
        }
        AnalyticsManager.getInstance().loadData();
        TestGames.await(() -> server.count("kept_until_login") == 1);
    }

    @Test
    public void settingsComeFromTheShippedConfigAndTheSdk() throws Exception {
        // Expected values come from the config shipped with the test game: showMarket on, showGift
        // off and unknown keys false. The standard time only needs to lie within 5 s of the device
        // clock, and the ad tip is polled until it can show.
        assertTrue(activity.CanShowSwich("showMarket"));
        assertFalse(activity.CanShowSwich("showGift"));
        assertFalse(activity.CanShowSwich("unknown"));
        assertTrue(activity.CanShowMarket());
        assertEquals("uc", activity.GetChannelName());
        assertEquals("region=cn", activity.GetCustomParam());
        assertFalse(activity.IsTestEnv());
        assertTrue(Math.abs(activity.GetStandardTime() - System.currentTimeMillis()) < 5000);
        TestGames.await(() -> activity.ShowAdTip(activity));
    }

    @Test
    public void gotoMarketOpensThisPackagesStorePageAndAwardsOnReturn() throws Exception {
        // The store intent must open this package's market page. Stopping the game marks the jump,
        // and returning clears the mark and sends the game the 6082 callback.
        activity.GotoMarket();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.zeus.games", market.getDataString());
        game.pause().stop();
        assertTrue(PluginTools.isGotoMarket());
        game.restart().resume();
        assertFalse(PluginTools.isGotoMarket());
        TestGames.await(() -> TestGames.messaged("Global.GotoMarketCallback(6082)"));

        // The second game keeps its own MarketState field, which must be true after a store trip
        // and return.
        ActivityController<com.peldera.offroad.free.MainActivity> offroad =
                org.robolectric.Robolectric.buildActivity(com.peldera.offroad.free.MainActivity.class).setup();
        offroad.get().GotoMarket();
        offroad.pause().stop().restart().resume();
        assertEquals(true, TestGames.getField(offroad.get(), "MarketState"));
        offroad.pause().stop().destroy();
    }

    @Test
    public void toastEmailPhoneAndQq() throws Exception {
        activity.ShowToast("hello");
        TestGames.settle(20);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        activity.OpenEmail();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto:support@mail.example",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // Without the permission the first call only requests CALL_PHONE, and the drain loop
        // confirms no call intent was started. Once the permission is granted, the same call
        // starts a tel intent.
        activity.CallPhone("10086");
        assertEquals("android.permission.CALL_PHONE",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Intent asked;
        while ((asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_CALL.equals(asked.getAction()));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        activity.CallPhone("10086");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // SkipQQ must report success and start a chat intent carrying the given number.
        assertTrue(activity.SkipQQ("12345"));
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", qq.getDataString());
    }
}
