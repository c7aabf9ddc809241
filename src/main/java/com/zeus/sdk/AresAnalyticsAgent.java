/*
 * Public analytics helpers that turn game actions into events. Each helper builds a map of string
 * parameters and a numeric value, then passes them to AnalyticsManager, which sends or queues the
 * event depending on login state.
 */
package com.zeus.sdk;

import com.zeus.core.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计接口：每次调用成为一个事件（事件id、字符串参数、数值），交给AnalyticsManager
 */
public class AresAnalyticsAgent {

    /**
     * An event without an explicit value counts as 1 and carries a null parameter map.
     */
    public static void onEvent(String eventId) {
        onEventValue(eventId, null, 1);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        onEventValue(eventId, params, 1);
    }

    public static void onEventValue(String eventId, Map<String, String> params, int value) {
        AnalyticsManager.getInstance().onEvent(eventId, params, value);
    }

    public static void startLevel(String level) {
        onEvent("start_level", params("level", level));
    }

    public static void finishLevel(String level) {
        onEvent("finish_level", params("level", level));
    }

    public static void failLevel(String level) {
        onEvent("fail_level", params("level", level));
    }

    public static void onPlayerLevel(int level) {
        // The player level goes into the params as text and is also used as the event value.
        onEventValue("player_level", params("level", String.valueOf(level)), level);
    }

    public static void bonus(double coin, int reason) {
        onEvent("bonus", params("coin", String.valueOf(coin), "reason", String.valueOf(reason)));
    }

    public static void bonus(String item, int number, double price, int reason) {
        onEventValue("bonus_item", params("item", item, "price", String.valueOf(price),
                "reason", String.valueOf(reason)), number);
    }

    /**
     * Item events use the quantity as the value and keep the price as text. For example,
     * buy("gem", 3, 0.5) sends value 3 with price "0.5".
     */
    public static void buy(String item, int number, double price) {
        onEventValue("buy", params("item", item, "price", String.valueOf(price)), number);
    }

    public static void use(String item, int number, double price) {
        onEventValue("use", params("item", item, "price", String.valueOf(price)), number);
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Reads the arguments as key-value pairs, so a trailing key without a value is dropped;
        // ("a","1","b") gives {a=1}. A repeated key keeps its later value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
