/*
 * Maps each ad channel to its lowercase string key, and finds a channel from a key, falling back
 * to NONE.
 */
package com.zeus.sdk.ad.base;

public enum AdChannel {
    GDT_AD("gdt"), SHENQI_AD("shenqi"), M4399_AD("m4399"), OPPO_AD("oppo"), VIVO_AD("vivo"),
    XIAOMI_AD("xiaomi"), TT_AD("tt"), HERMES_AD("hermes"), UC_AD("uc"), NONE("none");

    private final String value;

    AdChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 按渠道值查找，未知的值返回NONE
     */
    public static AdChannel getAdChannel(String value) {
        // Keys are compared ignoring case, so "OPPO" gives OPPO_AD. A null value never matches, so
        // it also yields NONE.
        for (AdChannel channel : values()) {
            if (channel.value.equalsIgnoreCase(value)) {
                return channel;
            }
        }
        return NONE;
    }
}
