/*
 * Robolectric tests of user login, tokens and user portraits, each run against a game activity
 * that TestGames launches before and tears down after every test. The collect() callback puts SDK
 * outcomes into the shared results list: successes as their result objects and failures as Integer
 * codes. Tests therefore read outcomes by position, waiting with TestGames.await until the
 * expected count has arrived. Tests that swap static config through TestGames.setStatic keep the
 * returned previous value and put it back in a finally block, so later tests see the original
 * setup.
 */
package com.zeus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pritaren.tank.MainActivity;
import com.zeus.TestGames;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.config.ConfigManager;
import com.zeus.core.portrait.PortraitType;
import com.zeus.core.portrait.UserPortraitManager;
import com.zeus.sdk.facade.LoginManager;
import com.zeus.sdk.facade.PaymentManager;
import com.zeus.sdk.login.LoginResult;
import com.zeus.sdk.login.LoginStorage;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.SDKParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 6 (auto login), 7 (third-party login), 8 (token by extension), 9 (user portrait). */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    private ActivityController<MainActivity> game;
    private Context context;
    /**
     * Filled in call order by every callback made through collect(); JUnit creates a fresh
     * instance for each test method, so each test starts with an empty list.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = TestGames.launch(MainActivity.class);
        context = game.get();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    /**
     * One callback type serves all SDK calls here: onSuccess stores the result, and onFailed
     * stores only the boxed code and drops the message. Codes such as 105 can therefore be
     * compared directly with results.get(i).
     */
    private <T> DataCallback<T> collect() {
        return new DataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add(code);
            }
        };
    }

    @Test
    public void autoLoginSavesTheDevicesUserAndLaterRequestsCarryTheToken() throws Exception {
        // The launch in setUp must already have logged the device in and saved the user, with a
        // positive id that matches the nested login user.
        LoginResult user = LoginStorage.loadUser(context);
        assertTrue(user.userId > 0);
        assertEquals(user.userId, user.loginUser.userId);
        // A portrait load answered with 200 and data is taken as the sign that startup login has
        // finished before the login requests are counted.
        TestGames.await(() -> TestGames.server().count("load_user_portrait -> 200 {\"data\"") > 0);
        int before = TestGames.server().count("user_login?checksum");
        // A second launch and teardown must send exactly one more login request; settling
        // afterwards lets pending work finish before the saved user is checked to be unchanged.
        TestGames.launch(MainActivity.class).pause().stop().destroy();
        TestGames.await(() -> TestGames.server().count("user_login?checksum") == before + 1);
        TestGames.settle(200);
        assertEquals(user.userId, LoginStorage.loadUser(context).userId);
    }

    @Test
    public void autoLoginFailsWithoutAppKeyOrNetwork() throws Exception {
        // With empty SDK params the call is expected to fail with 103, and with no active network
        // with 110. The real params go back before the network is removed, so the second call
        // fails only for lack of network. The final check reads results with no wait, so both
        // failures must be reported before autoLogin returns.
        Object params = TestGames.setStatic(ConfigManager.class, "params", new SDKParams(new HashMap<String, String>()));
        try {
            com.zeus.sdk.login.LoginManager.autoLogin(context, collect());
        } finally {
            TestGames.setStatic(ConfigManager.class, "params", params);
        }
        Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        com.zeus.sdk.login.LoginManager.autoLogin(context, collect());
        assertEquals("[103, 110]", results.toString());
    }

    @Test
    public void thirdPartyLoginGivesTheServersUser() throws Exception {
        // An empty second argument must fail with 105 before the call returns. A non-empty id must
        // log in as a server user other than the device user and become the SDK's current user.
        LoginManager.loginWithThirdParty("qq", "", "tk", "", collect());
        assertEquals(105, results.get(0));
        long deviceUser = AresSDK.getInstance().getAresUserId();
        LoginManager.loginWithThirdParty("qq", "qq-4242", "tk", "", collect());
        TestGames.await(() -> results.size() == 2);
        assertFalse(deviceUser == ((AresToken) results.get(1)).getUserID());
        assertEquals(((AresToken) results.get(1)).getUserID(), AresSDK.getInstance().getAresUserId().longValue());
        // Logging in again with the same id keeps the user id but must hand back a different
        // token.
        LoginManager.loginWithThirdParty("qq", "qq-4242", "tk", "", collect());
        TestGames.await(() -> results.size() == 3);
        AresToken first = (AresToken) results.get(1);
        assertTrue(first.getUserID() > 0);
        assertEquals(first.getUserID(), ((AresToken) results.get(2)).getUserID());
        assertFalse(first.getToken().equals(((AresToken) results.get(2)).getToken()));
    }

    @Test
    public void tokenByExtensionComesFromUserAuth() throws Exception {
        // Two fetches with the same extension resolve asynchronously and must name the same
        // positive user.
        PaymentManager.fetchTokenByExtension("ext-77", collect());
        PaymentManager.fetchTokenByExtension("ext-77", collect());
        TestGames.await(() -> results.size() == 2);
        assertTrue(((AresToken) results.get(0)).getUserID() > 0);
        assertEquals(((AresToken) results.get(0)).getUserID(), ((AresToken) results.get(1)).getUserID());
    }

    @Test
    public void portraitTypeComesFromTheServerAndFromTheCacheAfterARestart() throws Exception {
        long userId = LoginStorage.loadUser(context).userId;
        // Whitelisting the saved user on the test server makes the next fetch resolve to
        // WHITELIST; the entry is removed again in finally whatever the outcome.
        TestGames.server().whitelist.add(userId);
        try {
            UserPortraitManager.fetchPortrait();
            TestGames.await(() -> UserPortraitManager.getPortraitType() == PortraitType.WHITELIST);
        } finally {
            TestGames.server().whitelist.remove(userId);
        }
        // Clearing the in-memory portrait and forcing NORMAL leaves only the cache to answer, so
        // WHITELIST here shows the type was persisted. The last reset keeps the fetched portrait
        // from leaking into other tests.
        TestGames.setStatic(UserPortraitManager.class, "currentPortrait", null);
        TestGames.setStatic(UserPortraitManager.class, "portraitType", PortraitType.NORMAL);
        assertEquals(PortraitType.WHITELIST, UserPortraitManager.getPortraitType());
        TestGames.setStatic(UserPortraitManager.class, "currentPortrait", null);
    }

    @Test
    public void payAmountFollowsTheChannelRules() throws Exception {
        // From zero, the default channel counts 6 as 600, giving 600. Under huawei in test mode
        // the same 6 adds 100, giving 700. After the channel name in the wrapped map changes to
        // oppo, it adds 6, giving 706.
        ZeusCache.getInstance().saveInt("core_pay_amount", 0);
        UserPortraitManager.addPayAmount(6);
        assertEquals(600, UserPortraitManager.getPayAmount());
        Map<String, String> huawei = new HashMap<>();
        huawei.put("ZEUS_CHANNEL_NAME", "huawei");
        Object params = TestGames.setStatic(ConfigManager.class, "params", new SDKParams(huawei));
        Object testMode = TestGames.setStatic(ConfigManager.class, "testMode", true);
        try {
            UserPortraitManager.addPayAmount(6);
            assertEquals(700, UserPortraitManager.getPayAmount());
            huawei.put("ZEUS_CHANNEL_NAME", "oppo");
            UserPortraitManager.addPayAmount(6);
            assertEquals(706, UserPortraitManager.getPayAmount());
        } finally {
            TestGames.setStatic(ConfigManager.class, "params", params);
            TestGames.setStatic(ConfigManager.class, "testMode", testMode);
        }
    }
}
