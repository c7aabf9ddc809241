/*
 * Exercises payment, pay checking and redeem codes through the tank game's public methods.
 * Outcomes are read from UnityPlayer messages, the server's request log and the local cache. The
 * shared test server answers every order as unpaid until a test sets payAll or adds an id to paid,
 * and tearDown resets payAll so later tests start unpaid again.
 */
package com.zeus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pritaren.tank.MainActivity;
import com.zeus.TestGames;
import com.zeus.core.api.ServerApi;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.portrait.UserPortraitManager;
import com.zeus.sdk.tools.MapSignature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 10 (pay), 11 (check pay), 12 (redeem codes). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private ActivityController<MainActivity> game;
    private MainActivity activity;
    /**
     * Fetching the server here starts it if no earlier test has.
     */
    private final TestGames.TestServer server = TestGames.server();

    @Before
    public void setUp() throws Exception {
        game = TestGames.launch(MainActivity.class);
        activity = game.get();
    }

    @After
    public void tearDown() {
        server.payAll = false;
        game.pause().stop().destroy();
    }

    @Test
    public void payIsUnpaidUntilTheOrderIsMarkedPaid() throws Exception {
        // Unpaid, so the callback carries fail_ followed by the product id.
        activity.Pay("gold_100", "Gold", "A pile of gold", 6);
        TestGames.await(() -> TestGames.messaged("Global.PayCallBack(fail_gold_100)"));
        // Read after the failed order, so the check below measures only the paid one.
        int amount = UserPortraitManager.getPayAmount();
        server.payAll = true;
        activity.Pay("gem_10", "Gems", "Ten gems", 3);
        TestGames.await(() -> TestGames.messaged("Global.PayCallBack(succ_gem_10)"));
        // A price of 3 adds 300 to the pay amount.
        assertEquals(amount + 300, UserPortraitManager.getPayAmount());
    }

    @Test
    public void checkPayAnswersForPaidUnfinishedOrdersOnly() throws Exception {
        activity.Pay("skin_a", "Skin A", "", 1);
        TestGames.await(() -> TestGames.messaged("Global.PayCallBack(fail_skin_a)"));
        // Taken from the last payment_order reply in the server log.
        String skinA = lastPayId();
        activity.Pay("skin_b", "Skin B", "", 1);
        TestGames.await(() -> TestGames.messaged("Global.PayCallBack(fail_skin_b)"));
        // Only skin_a's order becomes paid; skin_b stays unpaid.
        server.paid.add(skinA);
        activity.CheckPay();
        TestGames.await(() -> TestGames.messaged("Global.PayCallBack(succ_skin_a)"));
        // The second check must neither answer skin_a again nor pay skin_b.
        activity.CheckPay();
        TestGames.settle(500);
        assertFalse(TestGames.messaged("Global.PayCallBack(succ_skin_b)"));
        // The successful check reply for skin_a appears once in the log, so the second CheckPay
        // did not ask about it again.
        assertEquals(1, server.count("check_pay_result?orderId=" + skinA + " -> 200 {\"success\":true"));
    }

    @Test
    public void payWithoutLoginIsRefusedBeforeAnyOrder() throws Exception {
        int orders = server.count("payment_order");
        // Removing the saved token makes the player logged out.
        activity.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().remove("token").commit();
        activity.Pay("gold_1", "Gold", "", 1);
        TestGames.await(() -> TestGames.messaged("Global.PayCallBack(fail_gold_1)"));
        // No payment_order request was sent.
        assertEquals(orders, server.count("payment_order"));
    }

    @Test
    public void theServerRefusesAnOrderWhoseSignatureDoesNotMatch() throws Exception {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("productID", "p");
        fields.put("money", "100");
        fields.put("extension", null);
        // Keys sorted and the null extension dropped.
        assertEquals("money=100&productID=p", MapSignature.buildSortedStr(fields));
        JSONObject order = new JSONObject();
        order.put("productID", "p");
        order.put("money", "100");
        // A sign that does not match these fields.
        order.put("sign", "0123456789abcdef0123456789abcdef");
        final List<String> results = new ArrayList<>();
        ServerApi.createPaymentOrder(order, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add(code + "_" + msg);
            }
        });
        TestGames.await(() -> results.size() == 1);
        // The server rejects the order with code 105 and message "sign error".
        assertEquals("105_sign error", results.get(0));
    }

    @Test
    public void redeemCodesAreCheckedOnTheServer() throws Exception {
        int requests = server.count("use_redeem_code?");
        activity.UseRedemptionCode("abc");
        // A malformed code fails at once with no request, so no await is needed.
        assertTrue(TestGames.messaged("Global.UseRedemptionCodeCallbackFail(1104_兑换码格式错误)"));
        assertEquals(requests, server.count("use_redeem_code?"));
        activity.UseRedemptionCode("GIFT8");
        TestGames.await(() -> TestGames.messaged("Global.UseRedemptionCodeCallbackSucc(gift_pack)"));
        activity.UseRedemptionCode("ZZZZZ");
        TestGames.await(() -> TestGames.messaged("Global.UseRedemptionCodeCallbackFail(1102_invalid redeem code)"));
        activity.UseRedemptionCode("OPEN8");
        // OPEN8 sets the core_unlock_all cache flag instead of sending a success message.
        TestGames.await(() -> ZeusCache.getInstance().getInt("core_unlock_all") == 1);
        assertFalse(TestGames.messaged("Global.UseRedemptionCodeCallbackSucc(open_all)"));
        // "user_id" shows the ares user id in a toast.
        activity.UseRedemptionCode("user_id");
        TestGames.settle(100);
        assertEquals(String.valueOf(AresSDK.getInstance().getAresUserId()), ShadowToast.getTextOfLatestToast());
    }

    private String lastPayId() {
        String id = null;
        // Holds the server's lock, the same one count takes, while iterating its log.
        synchronized (server) {
            for (String line : server.log) {
                // Keeps the last match, so the newest order wins; the result is null when no
                // logged reply holds an id of P followed by digits.
                Matcher m = Pattern.compile("payment_order.*\"data\":\"(P\\d+)\"").matcher(line);
                id = m.find() ? m.group(1) : id;
            }
        }
        return id;
    }
}
