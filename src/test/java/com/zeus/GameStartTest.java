/*
 * Starts the tank game through TestGames.launch and checks the start-up path. Config needs no
 * package, the fetched entries are cached, exactly one login request reaches the server, AresSDK
 * activity callbacks hear pause and resume in order, and GetVersionName sends the manifest version
 * back as a UnityPlayer message.
 */
package com.zeus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pritaren.tank.MainActivity;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.config.ConfigManager;
import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Job 1 (start) and 26 (version). */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private ActivityController<MainActivity> game;

    @After
    public void tearDown() {
        // Each test must assign game; destroying it here lets the next launch start a fresh
        // activity.
        game.pause().stop().destroy();
    }

    @Test
    public void startLoadsConfigFetchesEntriesLogsInAndForwardsLifecycle() throws Exception {
        // The server and its log outlive earlier tests, so the count is taken before launch and
        // exactly one more is expected.
        int logins = TestGames.server().count("user_login?checksum");
        game = TestGames.launch(MainActivity.class);
        assertFalse(ConfigManager.isNeedPackage());
        TestGames.await(() -> ZeusCache.getInstance().getString("core_entry_data").contains("user_login"));
        assertEquals(logins + 1, TestGames.server().count("user_login?checksum"));

        final List<String> calls = new ArrayList<>();
        AresSDK.getInstance().registerActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }
        });
        // Pausing and resuming the game must reach the registered callback in that order.
        game.pause().resume();
        assertEquals("[pause, resume]", calls.toString());
    }

    @Test
    public void versionNameComesFromTheManifest() throws Exception {
        game = TestGames.launch(MainActivity.class);
        game.get().GetVersionName();
        // The version is expected to arrive as a message, with the value from the manifest.
        assertTrue(TestGames.messaged("Global.GetVersionNameCallBack(1.0.3)"));
    }
}
