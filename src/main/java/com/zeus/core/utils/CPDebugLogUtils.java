/*
 * Sends debug and error messages through LogUtils under the fixed tag ZeusCPDebug, so they can be
 * filtered together.
 */
package com.zeus.core.utils;

import com.zeus.sdk.tools.LogUtils;

/**
 * 给游戏开发者看的调试日志
 */
public class CPDebugLogUtils {
    private static final String TAG = "ZeusCPDebug";

    public static void d(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }
}
