/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt): banner callbacks.
 */
package cn.sirius.nga.properties;

public interface NGABannerListener extends NGAdListener {
}
