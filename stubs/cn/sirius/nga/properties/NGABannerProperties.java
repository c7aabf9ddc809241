/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt): a banner request.
 */
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {
    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public void setListener(NGABannerListener listener) {
        setAdListener(listener);
    }

    @Override
    public NGAdController createController() {
        return new NGABannerController(this);
    }
}
