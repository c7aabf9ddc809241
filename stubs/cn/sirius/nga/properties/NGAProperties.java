/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt): what an ad request carries.
 */
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class NGAProperties {
    private final Activity activity;
    private final String appId;
    private final String posId;
    private final ViewGroup container;
    private NGAdListener listener;

    NGAProperties(Activity activity, String appId, String posId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public NGAdListener getListener() {
        return listener;
    }

    void setAdListener(NGAdListener listener) {
        this.listener = listener;
    }

    public abstract NGAdController createController();
}
