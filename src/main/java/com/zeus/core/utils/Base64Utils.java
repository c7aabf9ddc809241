/*
 * Decodes standard Base64 text to raw bytes using Android's default flags.
 */
package com.zeus.core.utils;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decode(String content) {
        return Base64.decode(content, Base64.DEFAULT);
    }
}
