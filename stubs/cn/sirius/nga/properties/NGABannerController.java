/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt): a loaded banner.
 */
package cn.sirius.nga.properties;

public class NGABannerController extends NGAdController {
    NGABannerController(NGAProperties properties) {
        super(properties);
    }
}
