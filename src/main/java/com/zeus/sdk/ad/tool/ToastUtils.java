/*
 * Shows a long toast, and does nothing when the context is null. It must be called on a thread
 * with a Looper, for example through PluginTools.post.
 */
package com.zeus.sdk.ad.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showLong(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
