/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt). loadAd answers through the
 * listener on the main thread: a request, then a ready controller, or an error when the app id or
 * the position id is empty.
 */
package cn.sirius.nga;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAProperties;

public class NGASDK {

    public void loadAd(final NGAProperties properties) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                properties.getListener().onRequestAd();
                if (TextUtils.isEmpty(properties.getAppId()) || TextUtils.isEmpty(properties.getPosId())) {
                    properties.getListener().onErrorAd(1, "app id or position id is empty");
                } else {
                    properties.getListener().onReadyAd(properties.createController());
                }
            }
        });
    }
}
