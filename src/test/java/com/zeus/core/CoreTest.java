/*
 * Checks the core layer against a running game. It covers asset config parsing and the configured
 * host, and how entry names resolve to URLs from cached v2 or v1 entries or built-in paths. It
 * also covers how request callbacks report success, an empty reply and an HTTP error, that each
 * upload call reaches the test server, and that the device id survives a restart and derives from
 * ANDROID_ID. Each test starts from a fresh launch, so config is loaded and the user is logged in.
 */
package com.zeus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.pritaren.tank.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.zeus.TestGames;
import com.zeus.core.api.EntryManager;
import com.zeus.core.api.ServerApi;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.config.ConfigManager;
import com.zeus.core.device2.UuidManager;
import com.zeus.core.location.LocationManager;
import com.zeus.sdk.DataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Jobs 2 (config), 3 (entries and requests), 4 (server reports), 5 (device id). */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private ActivityController<MainActivity> game;
    private Context context;

    @Before
    public void setUp() throws Exception {
        game = TestGames.launch(MainActivity.class);
        context = game.get();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    @Test
    public void configReadsTheShippedAssetsAndAMissingOneIsEmpty() {
        Map<String, String> dev = ConfigManager.loadAssetProperties(context, "ares_developer_config.properties");
        assertEquals("zk7f3a91c2", dev.get("ZEUS_APP_KEY"));
        // A missing asset gives an empty map rather than an exception.
        assertTrue(ConfigManager.loadAssetProperties(context, "missing.properties").isEmpty());
        assertEquals("uc-zk7f3a91c2",
                ConfigManager.loadAdConfig(context, "ares_ad_config.properties").get("uc").get("adAppId"));
        assertEquals("127.0.0.1:17321", ConfigManager.getHost());
        assertEquals("ares", ConfigManager.getMetaData().getString("zeus_sdk"));
    }

    @Test
    public void resolveUrlTakesCachedEntriesV2ThenV1ThenTheSdksOwn() throws Exception {
        // Waits until the start-up entry list from the server is cached, then replaces it with a
        // planted list.
        TestGames.await(() -> ZeusCache.getInstance().getString("core_entry_data").contains("/v2/user_login"));
        ZeusCache.getInstance().saveString("core_entry_data", "[{\"name\":\"a\",\"version\":\"v1\",\"url\":\"http://h/v1/a\"},"
                + "{\"name\":\"a\",\"version\":\"v2\",\"url\":\"http://h/v2/a\"},{\"name\":\"b\",\"version\":\"v1\",\"url\":\"/v1/b\"}]");
        ((Map<?, ?>) TestGames.getStatic(EntryManager.class, "entries")).clear();
        // EntryManager's static map was cleared so this lookup reads the planted cache; name "a"
        // exists as v1 and v2, and v2 wins.
        assertEquals("http://h/v2/a", EntryManager.resolveUrl("a"));
        assertEquals("https://127.0.0.1:17321/v1/b", EntryManager.resolveUrl("b"));
        assertEquals("http://127.0.0.1:17321/sdk/user_auth", EntryManager.resolveUrl("user_auth"));
        assertEquals("", EntryManager.resolveUrl("no_such_entry"));
        // Unknown and empty names both resolve to ""; the static map is then cleared again so
        // later lookups reparse the real cache.
        assertEquals("", EntryManager.resolveUrl(""));
        ((Map<?, ?>) TestGames.getStatic(EntryManager.class, "entries")).clear();
    }

    @Test
    public void requestsReportSuccessAnEmptyReplyAndAnHttpError() throws Exception {
        // Port 0 takes any free port on loopback.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends no body, so the reply is 200 with nothing in it.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        Results callback = new Results();
        List<String> results = callback.results;
        try {
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
            // Each request is awaited before the next, so results come in order: ok from the test
            // server, -1 for the empty reply, 404 for an unknown path.
            EntryManager.post(base + 17321 + "/v1/upload_event", "{}", callback);
            TestGames.await(() -> results.size() == 1);
            EntryManager.get(base + empty.getAddress().getPort() + "/", callback);
            TestGames.await(() -> results.size() == 2);
            EntryManager.get(base + 17321 + "/v1/no_such_entry", callback);
            TestGames.await(() -> results.size() == 3);
        } finally {
            empty.stop(0);
        }
        assertEquals("[ok, -1, 404]", results.toString());
    }

    @Test
    public void eachServerReportReachesTheServer() throws Exception {
        TestGames.TestServer server = TestGames.server();
        Results callback = new Results();
        List<String> results = callback.results;
        JSONObject params = new JSONObject();
        params.put("orderId", "report-1");
        // Three of these calls take no callback; the five that do give the five results awaited
        // below.
        ServerApi.uploadDeviceInfo("{\"deviceId\":\"report-1\"}");
        ServerApi.uploadPayLog(params, callback);
        ServerApi.uploadPayResult(params, callback);
        ServerApi.uploadPayEvent(params, callback);
        ServerApi.uploadAppInfoZip("{\"apps\":\"report-1\"}");
        ServerApi.uploadCrackInfo("report-1");
        ServerApi.requestUrl(EntryManager.resolveUrl("load_ad_config"), callback);
        // Only this url is unknown to the server, which gives the one 404.
        ServerApi.requestUrlQuietly(EntryManager.resolveUrl("load_ad_config") + "/missing", callback);
        Location location = new Location("gps");
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        location.setTime(System.currentTimeMillis());
        android.location.LocationManager lm = context.getSystemService(android.location.LocationManager.class);
        // The provider is enabled and its last location set before refresh, so the location upload
        // carries longitude 121.5.
        Shadows.shadowOf(lm).setProviderEnabled("gps", true);
        Shadows.shadowOf(lm).setLastKnownLocation("gps", location);
        LocationManager.refresh();
        // Six logged lines hold "report-1": device info, pay log, pay result, pay event, app info
        // zip and crack info.
        TestGames.await(() -> results.size() == 5 && server.count("report-1") == 6 && server.count("121.5") == 1);
        // Sorted because the callbacks come back in no fixed order.
        Collections.sort(results);
        assertEquals("[404, ok, ok, ok, ok]", results.toString());
        for (String entry : new String[]{"upload_device_info", "upload_pay_log", "upload_pay_result",
                "upload_pay_event", "upload_app_info_zip", "upload_crack_info", "upload_location_info"}) {
            assertTrue(entry, server.count("/" + entry) > 0);
        }
    }

    @Test
    public void deviceIdStaysAcrossARestartAndComesFromDeviceOrAndroidId() throws Exception {
        String id = freshUuid();
        // Clearing only the cache while the saved file stays acts as a restart; the same id must
        // be read back.
        TestGames.setStatic(UuidManager.class, "cachedUuid", null);
        assertEquals(id, UuidManager.getUuid(context));

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // ANDROID_ID "a1b2c3d4" gives the name-based UUID of its UTF-8 bytes.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4".getBytes("utf8")).toString(), freshUuid());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String random = freshUuid();
        // For this ANDROID_ID the id is not name-based, and two fresh starts give different ids.
        assertNotEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes("utf8")).toString(), random);
        assertNotEquals(random, freshUuid());
    }

    /** What each request's callback heard: "ok" or the failure code. */
    private static class Results implements RequestCallback, DataCallback<Object> {
        /**
         * One object implements both callback types, so it serves ServerApi and EntryManager
         * alike; each callback appends in arrival order.
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void onSuccess(Object data) {
            results.add("ok");
        }

        @Override
        public void onFailed(int code, String msg) {
            results.add(String.valueOf(code));
        }
    }

    /** The id a first start on this device gives: no saved file and nothing cached. */
    private String freshUuid() throws Exception {
        // Deleting zeus/UUID3 under the files dir, then clearing the static cache, leaves
        // UuidManager nothing to reuse.
        new File(context.getFilesDir(), "zeus/UUID3").delete();
        TestGames.setStatic(UuidManager.class, "cachedUuid", null);
        return UuidManager.getUuid(context);
    }
}
