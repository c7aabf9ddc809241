/*
 * Static shortcuts that reach the SDK's application context through AresSDK to check the network
 * and show a long toast, and forward the package flag from ConfigManager.
 */
package com.zeus.sdk.tools;

import android.widget.Toast;

import com.zeus.core.config.ConfigManager;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.AresSDK;

public class InnerTools {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AresSDK.getInstance().getApplicationContext());
    }

    public static boolean isNeedPackage() {
        return ConfigManager.isNeedPackage();
    }

    /**
     * Toast.makeText needs a thread with a Looper, so call this from the main thread.
     */
    public static void tip(String msg) {
        Toast.makeText(AresSDK.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
