/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt): the ad callbacks.
 */
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onShowAd();

    void onCloseAd();

    void onErrorAd(int code, String msg);

    void onClickAd();
}
