/*
 * Loads SDK configuration from the app's assets and manifest into static fields that the getters
 * read. init reads the developer properties file, and a non-empty result clears needPackage. When
 * ZEUS_SDK_ADD_AD is "true" it also loads the ad config, then wraps the properties in SDKParams.
 * After that it derives the debug and test flags from the host, reads manifest metadata,
 * initialises PluginManager and loads the entry config. The three named config files are stored
 * encoded and are decrypted and Base64-decoded before parsing. getHost depends on needPackage and
 * params, so its result reflects the developer config only after init has run.
 */
package com.zeus.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.internal.crypto.CryptoHelper;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.plugin.PluginManager;
import com.zeus.sdk.tools.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * SDK参数管理类
 */
public class ConfigManager {

    private static final String TAG = ConfigManager.class.getName();
    /**
     * 开发者配置文件
     */
    private static final String DEV_CONFIG_PATH = "ares_developer_config.properties";

    /**
     * 广告配置文件
     */
    private static final String AD_CONFIG_PATH = "ares_ad_config.properties";

    /**
     * 入口配置文件
     */
    private static final String ENTRY_CONFIG_PATH = "zeus_entry";

    private static boolean debugMode = false;
    private static boolean testMode = false;
    private static String defaultHost = "";
    /**
     * Cached by getHost: once it holds a non-empty value, ZEUS_HOST is no longer consulted.
     */
    private static String host = "";
    private static int retryCount = 0;
    private static String channel = "";
    private static SDKParams params;
    private static String packageName;
    /**
     * True until init finds a non-empty developer config; while true, getHost forces the test
     * host.
     */
    private static boolean needPackage = true;
    private static Bundle metaData;
    /**
     * Ad settings keyed by each element's adChannel value; assigned only when ZEUS_SDK_ADD_AD is
     * "true".
     */
    private static Map<String, Map<String, String>> adConfig;
    /**
     * Entry name to address pairs loaded last in init; null before init runs.
     */
    private static Map<String, String> entryConfig;

    /**
     * 获取manifest中的MetaData
     */
    public static Bundle getMetaData() {
        return metaData;
    }

    /**
     * 读取assets中的配置文件，加密的配置文件先解密再解析
     */
    public static Map<String, String> loadAssetProperties(Context mContext, String fileName) {
        Map<String, String> props = new HashMap<>();
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            Properties p = new Properties();
            // The three known config files are read whole, decrypted, Base64-decoded and then
            // parsed as properties. Any other file name is parsed directly as plain UTF-8
            // properties.
            if (DEV_CONFIG_PATH.equals(fileName) || AD_CONFIG_PATH.equals(fileName) || ENTRY_CONFIG_PATH.equals(fileName)) {
                is = mContext.getAssets().open(fileName);
                int len = -1;
                baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                baos.flush();
                String jsonData = new String(baos.toByteArray(), "UTF-8");
                // An empty asset is logged and leaves the properties empty, so the result is an
                // empty map.
                if (!TextUtils.isEmpty(jsonData)) {
                    byte[] decodeBuf = Base64Utils.decode(CryptoHelper.decryptAsset(jsonData));
                    InputStream inputStream = new ByteArrayInputStream(decodeBuf);
                    p.load(new InputStreamReader(inputStream, "UTF-8"));
                } else {
                    LogUtils.e(TAG, "Read " + fileName + " file error.");
                }
            } else {
                p.load(new InputStreamReader(is = mContext.getAssets().open(fileName), "UTF-8"));
            }

            // Keys and values are trimmed. If two keys become equal after trimming, such as "a"
            // and "a ", only the first one the iteration reaches is kept.
            for (Map.Entry<Object, Object> entry : p.entrySet()) {
                String key = entry.getKey().toString().trim();
                String val = entry.getValue().toString().trim();
                if (!props.containsKey(key)) {
                    props.put(key, val);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Assets file " + fileName + " not found:" + e);
        } finally {
            IoUtils.close(baos);
            IoUtils.close(is);
        }

        return props;
    }

    /**
     * 读取广告配置
     */
    public static Map<String, Map<String, String>> loadAdConfig(Context mContext, String fileName) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        // Only the ad config file name is accepted; a null context or any other name yields null.
        if (mContext == null || TextUtils.isEmpty(fileName) || !AD_CONFIG_PATH.equals(fileName)) {
            return null;
        }
        try {
            is = mContext.getAssets().open(fileName);
            int len = -1;
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            baos.flush();
            String jsonData = new String(baos.toByteArray(), "UTF-8");
            if (!TextUtils.isEmpty(jsonData)) {
                byte[] decodeBuf = Base64Utils.decode(CryptoHelper.decryptAsset(jsonData));
                String adConfigJson = new String(decodeBuf, "UTF-8");
                if (!TextUtils.isEmpty(adConfigJson)) {
                    JSONArray array = JSON.parseArray(adConfigJson);
                    if (array != null) {
                        HashMap<String, Map<String, String>> adMap = new HashMap<>();
                        JSONObject jsonObject;
                        for (int i = 0; i < array.size(); i++) {
                            jsonObject = array.getJSONObject(i);
                            Map<String, String> perAdConfig = new HashMap<>();
                            String channel = null;
                            Iterator<Map.Entry<String, Object>> iterator = jsonObject.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Object> configEntry = iterator.next();
                                // Every key of an element is copied as a string, including
                                // adChannel itself. {"adChannel":"x","appId":"1"} becomes
                                // adMap["x"] = {adChannel=x, appId=1}.
                                if ("adChannel".equals(configEntry.getKey())) {
                                    channel = jsonObject.getString(configEntry.getKey());
                                }
                                perAdConfig.put(configEntry.getKey(), jsonObject.getString(configEntry.getKey()));
                            }
                            // Elements without an adChannel are dropped, and a repeated channel
                            // replaces the earlier element.
                            if (!TextUtils.isEmpty(channel)) {
                                adMap.put(channel, perAdConfig);
                            }
                        }
                        // An empty array gives an empty map; a null parse result or any exception
                        // gives null.
                        return adMap;
                    }
                }
            } else {
                LogUtils.e(TAG, "read " + fileName + " file error.");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Assets file " + fileName + " not found:" + e);
        } finally {
            IoUtils.close(baos);
            IoUtils.close(is);
        }
        return null;
    }

    public static boolean isNeedPackage() {
        return needPackage;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * 开发者配置中的参数，没有时返回null
     */
    public static String getParam(String key) {
        // Null both before init has built params and when the key is absent.
        return params != null && params.contains(key) ? params.getString(key) : null;
    }

    /**
     * 入口配置：入口名称 -> 地址
     */
    public static Map<String, String> getEntryConfig() {
        return entryConfig;
    }

    private static void checkDebug() {
        String host = getHost();
        // A host starting with "test" turns on both flags. Otherwise debugMode follows ZEUS_DEBUG
        // case-insensitively, so "TRUE" enables it and "1" does not.
        if (host != null && host.startsWith("test")) {
            debugMode = true;
            testMode = true;
        } else {
            testMode = false;
            if (params != null && params.contains("ZEUS_DEBUG")) {
                debugMode = "true".equalsIgnoreCase(params.getString("ZEUS_DEBUG"));
            } else {
                debugMode = false;
            }
        }
        LogUtils.d(TAG, "check debug, needPackage:" + needPackage + " host:" + host);
    }

    /**
     * 初始化SDK配置
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
        // Reset on every init so that a previous call's result does not carry over.
        needPackage = true;
        Map<String, String> kvs = ConfigManager.loadAssetProperties(context, DEV_CONFIG_PATH);
        // loadAssetProperties never returns null, so only emptiness decides this.
        if (kvs != null && !kvs.isEmpty()) {
            needPackage = false;
        }

        // Compared case-sensitively, unlike ZEUS_DEBUG. When the flag is absent, adConfig keeps
        // any earlier value.
        if (kvs != null && !kvs.isEmpty() && "true".equals(kvs.get("ZEUS_SDK_ADD_AD"))) {
            adConfig = loadAdConfig(context, AD_CONFIG_PATH);
        }
        // Must come before checkDebug, because checkDebug calls getHost, which reads params.
        params = new SDKParams(kvs);
        checkDebug();
        metaData = readMetaData(context);
        PluginManager.getInstance().init(context);
        entryConfig = loadAssetProperties(context, ENTRY_CONFIG_PATH);
    }

    private static Bundle readMetaData(Context context) {
        Bundle metaData = null;
        if (null != context) {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                ApplicationInfo ai = null;
                try {
                    ai = pm.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (null != ai) {
                    metaData = ai.metaData;
                }
            }
        }
        // Never returns null; an empty Bundle stands in when metadata cannot be read.
        return null != metaData ? metaData : new Bundle();
    }

    public static String getHost() {
        // 没有开发者配置时使用测试服务器
        if (isNeedPackage()) {
            host = "test.service.example";
        }
        // ZEUS_HOST is read only while host is empty, so a host set by an earlier call stays even
        // after a later init changes params.
        if (TextUtils.isEmpty(host) && null != params) {
            if (params.contains("ZEUS_HOST")) {
                host = params.getString("ZEUS_HOST");
            }
        }
        return host;
    }
}
