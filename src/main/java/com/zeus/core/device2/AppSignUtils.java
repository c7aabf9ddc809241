/*
 * Fingerprints the app with the MD5 of its first signing certificate, written as lowercase hex.
 */
package com.zeus.core.device2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppSignUtils {

    /**
     * 签名证书的MD5，没有签名时返回空字符串
     */
    public static String getAppSign(Context context) {
        // Any exception, such as a failed package lookup, falls through to the empty-string
        // result.
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                // Only the first signature is hashed, even when several are present.
                return Md5Util.md5(info.signatures[0].toByteArray());
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
