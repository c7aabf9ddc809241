/*
 * Stand-in for the SDK's game server (sign-in, billing, ad params and reports; not rebuilt): a small
 * HTTP server on this machine that answers every entry the client resolves, in the JSON shapes that
 * ServerApi, EntryManager and the ad code parse, computed from the request. It logs each request.
 * Billing answers unpaid: isPaid is false here, and only a test's subclass may answer otherwise.
 */
package com.zeus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zeus.core.device2.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class ZeusServer {
    /** Entries served under /v1/ only, and those served under both /v1/ and /v2/. */
    private static final String[] V1_ENTRIES = {"user_auth", "load_user_portrait", "upload_crack_info",
            "upload_device_info", "upload_location_info", "upload_pay_log", "upload_pay_result",
            "upload_pay_event", "upload_app_info_zip", "payment_order", "check_pay_result",
            "use_redeem_code", "load_ad_param", "load_ad_config", "upload_event"};
    private static final String[] V2_ENTRIES = {"user_login"};

    public final List<String> log = new ArrayList<>();
    public final Set<Long> whitelist = new HashSet<>();
    public final Set<Long> blacklist = new HashSet<>();
    private final Map<String, String> redeemCodes;
    /**
     * Users, tokens and orders live only in these in-memory maps, so every account and order is
     * lost when the process ends, unlike a real account and billing server, which keeps them
     * across restarts.
     */
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private long nextUserId = 10001;
    private long nextOrderId = 1;
    private HttpServer server;

    /** @param redeemCodes redeem code -> product id */
    public ZeusServer(Map<String, String> redeemCodes) {
        this.redeemCodes = redeemCodes;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether the player paid this order; the billing stand-in always answers no. */
    protected boolean isPaid(String payId) {
        return false;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String entry = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = readBody(exchange.getRequestBody());
        JSONObject user = tokens.get(exchange.getRequestHeaders().getFirst("token"));
        Object reply;
        try {
            reply = answer(exchange, entry, query, body, user);
        } catch (RuntimeException e) {
            reply = fail("bad request: " + e.getMessage());
        }
        int status = reply == null ? 404 : 200;
        String text = reply == null ? "no such entry" : JSON.toJSONString(reply);
        String line = "server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (body.isEmpty() ? "" : " " + body) + " -> " + status + " " + text;
        log.add(line);
        System.out.println(line);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private Object answer(HttpExchange exchange, String entry, Map<String, String> query, String body,
                          JSONObject user) {
        switch (entry) {
            case "load_zeus_entry":
                return entries("http://" + exchange.getRequestHeaders().getFirst("Host"));
            case "user_login":
                return login(JSON.parseObject(new String(Base64.getUrlDecoder().decode(query.get("checksum")),
                        StandardCharsets.UTF_8)));
            case "user_auth":
                return auth(JSON.parseObject(body));
            case "load_user_portrait":
                return user == null ? fail("not logged in") : success(portrait(user));
            case "payment_order":
                return order(JSON.parseObject(body), user);
            case "check_pay_result":
                return checkPay(query.get("orderId"));
            case "use_redeem_code":
                String productId = redeemCodes.get(query.get("code"));
                return productId == null ? fail("invalid redeem code") : message(true, productId);
            case "load_ad_param":
                return adParam(query.get("appKey"), query.get("channel"), query.get("adChannel"));
            case "load_ad_config":
                JSONObject config = new JSONObject();
                config.put("adGuideSwitch", true);
                config.put("adTipSwitch", true);
                return config;
            default:
                return entry.startsWith("upload_") ? message(true, "received") : null;
        }
    }

    private static JSONArray entries(String base) {
        JSONArray array = new JSONArray();
        for (String name : V1_ENTRIES) {
            array.add(entry(name, "v1", base));
        }
        for (String name : V2_ENTRIES) {
            array.add(entry(name, "v1", base));
            array.add(entry(name, "v2", base));
        }
        return array;
    }

    private static JSONObject entry(String name, String version, String base) {
        JSONObject item = new JSONObject();
        item.put("name", name);
        item.put("version", version);
        item.put("url", base + "/" + version + "/" + name);
        return item;
    }

    /** One user per device id (auto login) or per third-party id; a new token per login. */
    private JSONObject login(JSONObject loginData) {
        String type = loginData.getString("type");
        String key;
        if ("THIRD".equals(type)) {
            String thirdId = loginData.getString("thirdId");
            key = "third:" + loginData.getString("thirdPlat") + ":"
                    + (thirdId == null || thirdId.isEmpty() ? loginData.getString("extension") : thirdId);
        } else {
            key = "device:" + loginData.getString("deviceId");
        }
        JSONObject user = findOrCreate(key, loginData.getString("extension"));
        JSONObject loginUser = new JSONObject();
        loginUser.put("userId", user.getLongValue("userId"));
        loginUser.put("sdkUserId", user.getString("sdkUserId"));
        loginUser.put("extension", user.getString("extension"));
        loginUser.put("payId", user.getLongValue("userId"));
        JSONObject data = new JSONObject();
        data.put("token", newToken(user));
        data.put("userId", user.getLongValue("userId"));
        data.put("userName", user.getString("userName"));
        data.put("nickName", loginData.getString("nickName"));
        data.put("account", user.getString("userName"));
        data.put("loginUser", loginUser);
        return success(data);
    }

    private JSONObject auth(JSONObject params) {
        String extension = params.getString("extension");
        if (extension == null || extension.isEmpty()) {
            return fail("no extension");
        }
        JSONObject user = findOrCreate("extension:" + extension, extension);
        JSONObject data = new JSONObject();
        data.put("userID", user.getLongValue("userId"));
        data.put("sdkUserID", user.getString("sdkUserId"));
        data.put("sdkUserName", user.getString("userName"));
        data.put("token", newToken(user));
        data.put("extension", extension);
        return success(data);
    }

    private JSONObject portrait(JSONObject user) {
        long userId = user.getLongValue("userId");
        int payAmount = 0;
        for (JSONObject order : orders.values()) {
            if (order.getLongValue("userId") == userId && isPaid(order.getString("payId"))) {
                payAmount += order.getIntValue("money");
            }
        }
        JSONObject data = new JSONObject();
        data.put("whitelist", whitelist.contains(userId));
        data.put("blacklist", blacklist.contains(userId));
        data.put("payUser", payAmount > 0);
        data.put("payAmount", payAmount);
        return data;
    }

    /** Checks the order's md5 sign over its url-encoded, key-sorted k=v pairs, then files it. */
    private JSONObject order(JSONObject order, JSONObject user) {
        if (user == null) {
            return fail("not logged in");
        }
        TreeMap<String, Object> fields = new TreeMap<>(order);
        String sign = (String) fields.remove("sign");
        StringBuilder sorted = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            sorted.append(sorted.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        if (!Md5Util.md5(URLEncoder.encode(sorted.toString(), StandardCharsets.UTF_8)).equals(sign)) {
            return fail("sign error");
        }
        String payId = "P" + (nextOrderId++);
        JSONObject filed = new JSONObject(order);
        filed.put("payId", payId);
        filed.put("userId", user.getLongValue("userId"));
        orders.put(payId, filed);
        return message(true, "order created").fluentPut("data", payId);
    }

    private JSONObject checkPay(String payId) {
        if (!orders.containsKey(payId)) {
            return fail("no such order");
        }
        return isPaid(payId) ? message(true, "paid") : fail("not paid");
    }

    /** Ad ids for one ad channel, made from the app key, the distribution channel and the ad channel. */
    private static JSONObject adParam(String appKey, String channel, String adChannel) {
        if (appKey == null || appKey.isEmpty() || "null".equals(appKey)) {
            return fail("no app key");
        }
        // Ad ids here are plain strings joined from the query, for example adChannel "uc" with
        // channel "main" gives bannerId "uc-main-banner" and videoId "uc-main-video", whereas a
        // real ad parameter service returns the ids registered for the app instead of building
        // them from the request.
        String prefix = adChannel + "-" + channel + "-";
        JSONObject param = new JSONObject();
        param.put("adChannel", adChannel);
        param.put("cpAppId", adChannel + "-" + appKey);
        param.put("splashId", prefix + "splash");
        param.put("bannerId", prefix + "banner");
        param.put("interstitialId", prefix + "interstitial");
        param.put("videoId", prefix + "video");
        param.put("nativeId", prefix + "native");
        return success(param);
    }

    private JSONObject findOrCreate(String key, String extension) {
        JSONObject user = users.get(key);
        if (user == null) {
            long userId = nextUserId++;
            user = new JSONObject();
            user.put("userId", userId);
            user.put("sdkUserId", "sdk" + userId);
            user.put("userName", "player" + userId);
            user.put("extension", extension);
            users.put(key, user);
        }
        return user;
    }

    private String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private static JSONObject success(Object data) {
        return message(true, "ok").fluentPut("data", data);
    }

    private static JSONObject fail(String message) {
        return message(false, message);
    }

    private static JSONObject message(boolean success, String message) {
        JSONObject reply = new JSONObject();
        reply.put("success", success);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
