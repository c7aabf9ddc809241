/*
 * Shared fixture for the game tests. One test server per JVM is started lazily on GameRun.PORT and
 * TestGames never stops it, so its log builds up across tests and callers compare counts taken
 * before and after. launch resets per-launch state, builds the activity and waits for login. await
 * and settle pump the main looper while background requests finish. The remaining helpers find ad
 * views, reach private fields by reflection and check messages sent through UnityPlayer.
 */
package com.zeus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.internal.core.switchin.SwitchInAdController;
import com.zeus.sdk.login.LoginStorage;
import com.zeus.server.ZeusServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** The server stand-in on the settings' port, a game launched as Android does, and waits on the main looper. */
public final class TestGames {
    private static TestServer server;

    /** The billing stand-in answers unpaid; tests mark orders paid here. */
    public static class TestServer extends ZeusServer {
        /**
         * A concurrent set and a volatile flag, because the server's threads read them while the
         * test thread writes.
         */
        public final Set<String> paid = ConcurrentHashMap.newKeySet();
        public volatile boolean payAll;

        TestServer(Map<String, String> redeemCodes) {
            super(redeemCodes);
        }

        @Override
        protected boolean isPaid(String payId) {
            // payAll makes every order paid; otherwise only ids added to paid count.
            return payAll || paid.contains(payId);
        }

        /**
         * Synchronized on the server, the same lock MoneyTest takes before reading log directly.
         * Example: count("user_login?checksum") gives the number of logged lines holding that
         * text.
         */
        public synchronized int count(String text) {
            int n = 0;
            for (String line : log) {
                n += line.contains(text) ? 1 : 0;
            }
            return n;
        }
    }

    public static synchronized TestServer server() {
        if (server == null) {
            Map<String, String> codes = new HashMap<>();
            codes.put("GIFT8", "gift_pack");
            codes.put("OPEN8", "open_all");
            server = new TestServer(codes);
            try {
                // A failed bind, such as a port already in use, surfaces as UncheckedIOException
                // from the first call.
                server.start(GameRun.PORT);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Launches a game, as after a cold start, and waits until it has logged in. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> game) throws Exception {
        server();
        synchronized (UnityPlayer.messages) {
            // Cleared under the lock that messaged also takes, so messaged sees only this launch's
            // messages.
            UnityPlayer.messages.clear();
        }
        // Static state outlives the previous test's activity, so it is reset before the new game
        // starts.
        SwitchInAdController.adShowing = false;
        ActivityController<T> controller = Robolectric.buildActivity(game).setup();
        // A non-empty saved token marks login as finished.
        await(() -> !LoginStorage.loadToken(AresSDK.getInstance().getApplicationContext()).isEmpty());
        return controller;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of looper idle plus a 10 ms sleep, about five seconds, before the
        // closing assert fails with "condition not met in time".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the main looper and its clock for a while, so that requests in flight come back. */
    public static void settle(long millis) throws InterruptedException {
        // Steps of 20 ms, rounding up: settle(30) runs two steps (40 ms), and zero or less runs
        // none. Each step advances the looper clock and sleeps the same real time, so the two
        // clocks stay together.
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The placeholder ad views on the activity's screen, topmost last. */
    public static List<View> ads(Activity activity) {
        return ads(activity.getWindow().getDecorView(), new ArrayList<View>());
    }

    public static int adViews(Activity activity) {
        return ads(activity).size();
    }

    private static List<View> ads(View view, List<View> found) {
        // String.valueOf turns a missing description into "null", so only views described exactly
        // as "AD" match.
        if ("AD".contentEquals(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Pre-order walk in child order, so ads in later children, which draw on top, come
                // after those of earlier siblings.
                ads(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Sets a private static field, standing for state that a restart or another setting gives. */
    public static Object setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on owner itself; the old value is returned
        // so the caller can restore it.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    public static Object getField(Object owner, String name) throws Exception {
        // Looks only at the object's runtime class, so a field declared in a superclass is not
        // found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static Object getStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static boolean messaged(String message) {
        synchronized (UnityPlayer.messages) {
            // Exact string match, for example "Global.GetVersionNameCallBack(1.0.3)".
            return UnityPlayer.messages.contains(message);
        }
    }
}
