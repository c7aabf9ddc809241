/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt): a loaded interstitial.
 */
package cn.sirius.nga.properties;

public class NGAInsertController extends NGAdController {
    NGAInsertController(NGAProperties properties) {
        super(properties);
    }

    /**
     * Nothing of a loaded ad is pending here, so there is nothing to cancel.
     */
    public void cancelAd() {
    }
}
