/*
 * Process-wide SDK entry that holds the Application and a list of lifecycle adapters.
 * setApplication must run before anything that needs a context, since getApplicationContext
 * returns null until then and other classes take their context from it. Each lifecycle method
 * forwards the event to every registered adapter in registration order, and onDestroy also empties
 * the list.
 */
package com.zeus.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.zeus.sdk.login.LoginStorage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK入口：应用对象、主线程，以及转发给各模块的Activity生命周期
 */
public class AresSDK {
    private static AresSDK instance;
    private Application application;
    /**
     * Copy-on-write list, so an adapter may register or unregister adapters while an event is
     * being forwarded. The running loop keeps iterating its own snapshot.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new CopyOnWriteArrayList<>();

    public static synchronized AresSDK getInstance() {
        if (instance == null) {
            instance = new AresSDK();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public void runOnMainThread(Runnable runnable) {
        // A new Handler on the main looper is made for each call. The runnable is posted to run
        // later, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public Long getAresUserId() {
        // Reads the stored user id through LoginStorage with the application context, which is
        // null before setApplication.
        return LoginStorage.getUserId(getApplicationContext());
    }

    public void registerActivityCallback(ActivityCallbackAdapter callback) {
        // Duplicates are not checked, so registering the same adapter twice delivers each event to
        // it twice.
        activityCallbacks.add(callback);
    }

    public void unregisterActivityCallback(ActivityCallbackAdapter callback) {
        // Removes one occurrence of the adapter.
        activityCallbacks.remove(callback);
    }

    public void onCreate() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    /**
     * 游戏Activity销毁后，其生命周期回调一并移除
     */
    public void onDestroy() {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
        // The list is cleared only after every adapter has seen onDestroy. An adapter registered
        // during the loop misses this event and is cleared along with the rest.
        activityCallbacks.clear();
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onConfigurationChanged(configuration);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
