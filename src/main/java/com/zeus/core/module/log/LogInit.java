/*
 * Switches LogUtils debug output on or off from ConfigManager's debug-mode flag as it stands when
 * init is called.
 */
package com.zeus.core.module.log;

import com.zeus.core.config.ConfigManager;
import com.zeus.sdk.tools.LogUtils;

/**
 * 调试日志随开发者配置的调试模式开关
 */
public class LogInit {

    public static void init() {
        LogUtils.setDebug(ConfigManager.isDebugMode());
    }
}
