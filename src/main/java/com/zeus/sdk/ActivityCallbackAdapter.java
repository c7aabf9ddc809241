/*
 * Base class for modules that want the game activity's lifecycle events. AresSDK calls each method
 * on every registered adapter, and a subclass overrides only the events it needs.
 */
package com.zeus.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏Activity生命周期回调，默认不做任何处理
 */
public abstract class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
