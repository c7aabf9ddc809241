/*
 * Computes MD5 digests as 32-character lowercase hex strings. The String overload hashes the
 * text's UTF-8 bytes.
 */
package com.zeus.core.device2;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String content) {
        return md5(content.getBytes(Charset.forName("UTF-8")));
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking with 0xff turns a byte such as -1 into 255, which formats as ff and not
                // as a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected; the
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
