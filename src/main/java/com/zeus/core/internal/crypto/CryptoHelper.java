/*
 * Encodes values for storage and transport. Asset and entry content passes through unchanged, and
 * stored values use standard Base64 without line breaks. Checksums use URL-safe Base64 without
 * padding, so none of these methods encrypts anything.
 */
package com.zeus.core.internal.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 存储与传输编码：资源及入口原样使用，本地保存的值为Base64，登录数据为URL安全的Base64
 */
public class CryptoHelper {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String decryptAsset(String content) {
        return content;
    }

    public static String decryptEntries(String content) {
        return content;
    }

    public static String encrypt(String content) {
        return Base64.encodeToString(content.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decrypt(String content) {
        // DEFAULT decoding also accepts input that contains line breaks. Malformed input makes
        // Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(content, Base64.DEFAULT), UTF8);
    }

    public static String decryptLegacy(String content) {
        return decrypt(content);
    }

    public static String getChecksum(String json) {
        // For example, the JSON text {} becomes e30 here, instead of e30= with standard padding.
        return Base64.encodeToString(json.getBytes(UTF8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
