/*
 * Checks where AdParamManager takes per-channel ad ids from, and how AdConfigStore seeds itself
 * from saved config before the server's copy replaces it. Each test runs against a freshly
 * launched game whose startup fills AdPrefs.
 */
package com.zeus.sdk.ad.internal.core.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pritaren.tank.MainActivity;
import com.zeus.TestGames;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.tool.AdPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Jobs 18 (ad params) and 19 (ad config). */
@RunWith(RobolectricTestRunner.class)
public class AdParamsTest {
    private ActivityController<MainActivity> game;

    @Before
    public void setUp() throws Exception {
        game = TestGames.launch(MainActivity.class);
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    @Test
    public void adParamsComeFromConfigThenCacheThenPrefs() throws Exception {
        // Waits for startup to store the UC params string, which must carry the same app id that
        // getAdParams returns.
        TestGames.await(() -> AdPrefs.getString(game.get(), "ad_param_uc") != null);
        assertTrue(AdPrefs.getString(game.get(), "ad_param_uc").contains("uc-zk7f3a91c2"));
        assertEquals("uc-zk7f3a91c2", AdParamManager.getAdParams(AdChannel.UC_AD).get("adAppId"));

        // For GDT a cached entry does not override the configured id, while for UC a cached entry
        // wins and removing it brings the stored id back. Channels with no params give null. Each
        // test entry is removed again so the cache stays as startup left it.
        AdParamManager.adParamCache.put(AdChannel.GDT_AD, Collections.singletonMap("adAppId", "cached"));
        assertEquals("gdt-1101", AdParamManager.getAdParams(AdChannel.GDT_AD).get("adAppId"));
        AdParamManager.adParamCache.remove(AdChannel.GDT_AD);

        AdParamManager.adParamCache.put(AdChannel.UC_AD, Collections.singletonMap("adAppId", "cached"));
        assertEquals("cached", AdParamManager.getAdParams(AdChannel.UC_AD).get("adAppId"));
        AdParamManager.adParamCache.remove(AdChannel.UC_AD);
        assertEquals("uc-zk7f3a91c2", AdParamManager.getAdParams(AdChannel.UC_AD).get("adAppId"));
        assertNull(AdParamManager.getAdParams(AdChannel.NONE));
        assertNull(AdParamManager.getAdParams(AdChannel.VIVO_AD));
    }

    @Test
    public void adConfigStoreStartsFromTheSavedConfigThenTheServers() throws Exception {
        // A saved config with both switches off must be what a new store reports at first. After
        // the server replies, the switches turn on and the saved JSON is rewritten with them.
        AdPrefs.putString(game.get(), "ad_config", "{\"adGuideSwitch\":false,\"adTipSwitch\":false}");
        AdConfigStore store = new AdConfigStore();
        assertFalse(store.getAdConfig().isAdTipSwitch());
        TestGames.await(() -> store.getAdConfig().isAdTipSwitch());
        assertEquals("{\"adGuideSwitch\":true,\"adTipSwitch\":true}", AdPrefs.getString(game.get(), "ad_config"));
    }
}
