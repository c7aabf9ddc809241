/*
 * Drives a game Activity under Robolectric from a script against a local test server. run builds
 * the game and feeds each script line to call, which either performs an "@" device action on the
 * top activity or invokes a public method of the game activity by reflection. settle then advances
 * the main looper and prints what changed. Counters and references kept between settle calls
 * (toasts, ads, permission request, launched activity) make each change print once.
 */
package com.zeus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.unity3d.player.UnityPlayer;
import com.zeus.server.ZeusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: does Unity's part and no more. It starts the server stand-in, launches the chosen game's
 * MainActivity, calls its public methods by name from a calls file (one "Method arg ..." a line), lets
 * the main looper run after each, and prints what comes back. Lines starting with "@" are the
 * player's and the device's part: @leave, @return, @wait SECONDS (real time, as the SDK reads the
 * wall clock), @tap (the ad on screen), @back, @grant PERMISSION.
 * mvn -q test -Dtest=GameRun -Dgame=tank|offroad -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    public static final int PORT = 17321;
    /**
     * Toasts already reported, compared with ShadowToast's running count.
     */
    private int toasts;
    /**
     * Ad count last printed, so only changes print.
     */
    private int adsOnScreen;
    private boolean finishing;
    /**
     * Last permission request printed, compared by identity so one request prints once.
     */
    private Object permissionRequest;
    private ActivityController<? extends Activity> game;
    /**
     * Activity the game started through an explicit intent, or null; while set, "@" commands act
     * on it.
     */
    private ActivityController<? extends Activity> launched;

    @Test
    public void run() throws Exception {
        String name = System.getProperty("game", "tank");
        // Any value other than "offroad", a missing property included, runs the tank game.
        Class<? extends Activity> gameClass = "offroad".equals(name)
                ? com.peldera.offroad.free.MainActivity.class : com.pritaren.tank.MainActivity.class;
        // This server knows one redeem code, GIFT8.
        ZeusServer server = new ZeusServer(Collections.singletonMap("GIFT8", "gift_pack"));
        server.start(PORT);
        try {
            System.out.println("start " + gameClass.getName());
            // setup drives create, start, post-create, resume and visible, so the game is on
            // screen before any call.
            game = Robolectric.buildActivity(gameClass).setup();
            settle(1500);
            String calls = System.getProperty("calls");
            // Without -Dcalls the game only starts and settles.
            for (String line : calls == null ? new ArrayList<String>() : Files.readAllLines(Paths.get(calls))) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    System.out.println("> " + line.trim());
                    call(tokens(line.trim()));
                    settle(1000);
                }
            }
        } finally {
            // Runs even when a call throws, so the port is freed.
            server.stop();
        }
    }

    private void call(List<String> words) throws Exception {
        ActivityController<? extends Activity> controller = launched != null ? launched : game;
        Activity activity = controller.get();
        String name = words.get(0);
        List<String> args = words.subList(1, words.size());
        switch (name) {
            case "@leave":
                controller.pause().stop();
                return;
            case "@return":
                controller.restart().resume();
                return;
            case "@wait":
                // "@wait 5" idles 5000 ms, in 20 ms steps with real sleeps.
                settle(Long.parseLong(args.get(0)) * 1000);
                return;
            case "@tap":
                List<View> ads = TestGames.ads(activity);
                // The last match is the topmost ad; the printed value is performClick's result,
                // true when a click listener ran.
                System.out.println(ads.isEmpty() ? "no ad on screen" : "tap ad: " + ads.get(ads.size() - 1).performClick());
                return;
            case "@back":
                activity.onBackPressed();
                return;
            case "@grant":
                // The script gives only the suffix: "@grant CAMERA" grants
                // android.permission.CAMERA.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + args.get(0));
                return;
            default:
                break;
        }
        // Method calls always go to the game activity, even while another activity is launched.
        activity = game.get();
        for (Method method : activity.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            int given = 0;
            for (Class<?> type : types) {
                // Context parameters are filled by the runner and do not count toward the script's
                // arguments; Pay(String, String, String, int), for example, needs four words after
                // its name.
                given += type == Context.class ? 0 : 1;
            }
            // The first public method in getMethods order, inherited ones included, that matches
            // the name and this count is invoked, so overloads are told apart by count alone.
            if (method.getName().equals(name) && given == args.size()) {
                Object[] values = new Object[types.length];
                for (int i = 0, a = 0; i < types.length; i++) {
                    values[i] = types[i] == Context.class ? activity : convert(types[i], args.get(a++));
                }
                // An exception from the method arrives wrapped in InvocationTargetException and
                // ends the run.
                Object result = method.invoke(activity, values);
                if (method.getReturnType() != void.class) {
                    System.out.println(name + " returned " + result);
                }
                return;
            }
        }
        System.out.println("no method " + name + " with " + args.size() + " arguments");
    }

    private static Object convert(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == double.class) {
            return Double.parseDouble(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == Map.class) {
            return JSON.parseObject(text, Map.class);
        }
        // Any other parameter type gets the text unchanged, which fits String parameters.
        return text;
    }

    /** Words split on spaces; "double quotes" keep a word with spaces, '{...}' a JSON map. */
    private static List<String> tokens(String line) {
        List<String> words = new ArrayList<>();
        // At each position the alternatives are tried in order: quoted text is kept without its
        // quotes, a brace group up to the first '}' keeps its braces (so no nested objects), else
        // a run of non-spaces. Example: Pay a "b c" {"k":1} gives [Pay, a, b c, {"k":1}].
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\{[^}]*})|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        return words;
    }

    /** Runs the main looper, its clock kept with the real one, while the network answers. */
    private void settle(long millis) throws Exception {
        TestGames.settle(millis);
        // Only the latest toast's text prints, even if several appeared since the last check.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent intent;
        // Drains every started intent; an implicit one, such as a market or chat link, is only
        // printed.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Present when the started intent wraps another one.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started: " + intent + (inner == null ? "" : " of " + inner));
            // Only the first explicit launch becomes a real activity, and the game is paused and
            // stopped beneath it.
            if (intent.getComponent() != null && launched == null) {
                game.pause().stop();
                launched = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup();
            }
        }
        // When the launched activity finishes, it is torn down and the game is resumed on top
        // again.
        if (launched != null && launched.get().isFinishing()) {
            System.out.println(launched.get().getClass().getSimpleName() + " closed");
            launched.pause().stop().destroy();
            launched = null;
            game.restart().resume();
        }
        // Counts the ads on whichever activity is on top.
        Activity top = (launched != null ? launched : game).get();
        int ads = TestGames.adViews(top);
        if (ads != adsOnScreen) {
            adsOnScreen = ads;
            System.out.println("ads on screen: " + ads);
        }
        // Compares the last permission request recorded on the shadow of
        // UnityPlayer.currentActivity with the one printed last.
        Object asked = shadowOf(UnityPlayer.currentActivity).getLastRequestedPermission();
        if (asked != null && asked != permissionRequest) {
            permissionRequest = asked;
            System.out.println("permission asked: "
                    + String.join(",", shadowOf(UnityPlayer.currentActivity).getLastRequestedPermission().requestedPermissions));
        }
        // Printed once; the flag is never reset.
        if (game.get().isFinishing() && !finishing) {
            finishing = true;
            System.out.println("game activity finishing");
        }
    }
}
