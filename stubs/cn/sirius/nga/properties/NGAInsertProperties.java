/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt): an interstitial request.
 */
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties {
    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public void setListener(NGAInsertListener listener) {
        setAdListener(listener);
    }

    @Override
    public NGAdController createController() {
        return new NGAInsertController(this);
    }
}
