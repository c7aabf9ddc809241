/*
 * Gives core code one lazily created singleton that reads SDK state from elsewhere. The context
 * comes from AresSDK, and the test flag, channel name and acid come from ConfigManager parameters.
 */
package com.zeus.core;

import android.content.Context;

import com.zeus.core.config.ConfigManager;
import com.zeus.sdk.AresSDK;

/**
 * 核心模块对SDK状态的访问入口
 */
public class ZeusSDK {
    private static ZeusSDK instance;

    public static synchronized ZeusSDK getInstance() {
        if (instance == null) {
            instance = new ZeusSDK();
        }
        return instance;
    }

    /**
     * Returns null until AresSDK has been given an application.
     */
    public Context getContext() {
        return AresSDK.getInstance().getApplicationContext();
    }

    public boolean isTestEnv() {
        return ConfigManager.isTestMode();
    }

    public String getChannelName() {
        return ConfigManager.getParam("ZEUS_CHANNEL_NAME");
    }

    public String getAcid() {
        return ConfigManager.getParam("ZEUS_ACID");
    }
}
