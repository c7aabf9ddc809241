/*
 * Three user categories: normal, whitelist and blacklist.
 */
package com.zeus.core.portrait;

public enum PortraitType {
    NORMAL, WHITELIST, BLACKLIST
}
