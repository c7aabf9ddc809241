/*
 * Lazily created, process-wide holder of the Application that plugins use; init must run before
 * getApplication, which returns null until then.
 */
package com.zeus.sdk.plugin;

import android.app.Application;
import android.content.Context;

/**
 * 插件管理：保存插件（广告等）使用的应用对象
 */
public class PluginManager {
    private static PluginManager instance;
    private Application application;

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the given one, so passing an Activity stores
        // its Application.
        application = (Application) context.getApplicationContext();
    }

    public Application getApplication() {
        return application;
    }
}
