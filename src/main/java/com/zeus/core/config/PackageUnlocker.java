/*
 * Marks all content unlocked by saving core_unlock_all as 1 in ZeusCache, then shows a tip.
 */
package com.zeus.core.config;

import com.zeus.core.cache.ZeusCache;
import com.zeus.sdk.tools.InnerTools;

/**
 * 兑换码open_all：解锁全部内容
 */
public class PackageUnlocker {

    public static void unlockAll() {
        ZeusCache.getInstance().saveInt("core_unlock_all", 1);
        InnerTools.tip("已解锁全部内容");
    }
}
