/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt): interstitial callbacks.
 */
package cn.sirius.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
