/*
 * Singleton view of online configuration: getString reads the named parameter straight from
 * ConfigManager, with no caching or default value of its own.
 */
package com.zeus.core.api;

import com.zeus.core.config.ConfigManager;

/**
 * 在线配置参数
 */
public class ZeusConfig {
    private static ZeusConfig instance;

    public static synchronized ZeusConfig getInstance() {
        if (instance == null) {
            instance = new ZeusConfig();
        }
        return instance;
    }

    public String getString(String key) {
        return ConfigManager.getParam(key);
    }
}
